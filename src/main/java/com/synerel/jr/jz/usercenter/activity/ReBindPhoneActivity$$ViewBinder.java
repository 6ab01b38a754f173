/*
 * Connects the views of ReBindPhoneActivity's layout to its fields and click handlers through
 * ButterKnife, then clears those fields again. bind first lets BaseActivity's binder handle the
 * inherited fields, then looks up each id, casts it to the field's type and stores it; three ids
 * also get click listeners that call sendSMS, toNextPage and refreshSecure. unbind runs the parent
 * first, then nulls every field that bind set.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.synerel.jr.jz.R;

public class ReBindPhoneActivity$$ViewBinder<T extends com.synerel.jr.jz.usercenter.activity.ReBindPhoneActivity> extends com.synerel.jr.jz.common.activity.BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails, quoting the description string, when the id is absent from the view
    // hierarchy being bound, so every id listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.phone_number_et, "field 'phoneNumet'");
    // castView casts the found view to the field's declared type and reports the same description
    // if the view has another type.
    target.phoneNumet = finder.castView(view, R.id.phone_number_et, "field 'phoneNumet'");
    view = finder.findRequiredView(source, R.id.verti_btn, "field 'vertiBtn' and method 'sendSMS'");
    target.vertiBtn = finder.castView(view, R.id.verti_btn, "field 'vertiBtn'");
    // The listener must be attached before view is reassigned to the next id; moving the next
    // lookup above this call would put the sendSMS handler on the wrong view.
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on a later pass
    // of the main thread, so a fast double tap triggers sendSMS once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.sendSMS();
      }
    });
    view = finder.findRequiredView(source, R.id.message_verti_et, "field 'message_verti_et'");
    target.message_verti_et = finder.castView(view, R.id.message_verti_et, "field 'message_verti_et'");
    view = finder.findRequiredView(source, R.id.notice_number_noexit, "field 'notice_number_noexit'");
    target.notice_number_noexit = finder.castView(view, R.id.notice_number_noexit, "field 'notice_number_noexit'");
    view = finder.findRequiredView(source, R.id.notice_number_err1, "field 'notice_number_err1'");
    target.notice_number_err1 = finder.castView(view, R.id.notice_number_err1, "field 'notice_number_err1'");
    view = finder.findRequiredView(source, R.id.bind_phone_next, "field 'toBindPhone' and method 'toNextPage'");
    target.toBindPhone = finder.castView(view, R.id.bind_phone_next, "field 'toBindPhone'");
    // Same ordering rule: the handler for toNextPage is set while view still holds
    // bind_phone_next.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.toNextPage();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_arrow_noexit, "field 'noexitArrow'");
    target.noexitArrow = finder.castView(view, R.id.iv_arrow_noexit, "field 'noexitArrow'");
    view = finder.findRequiredView(source, R.id.iv_arrow_err1, "field 'arrowErr1'");
    target.arrowErr1 = finder.castView(view, R.id.iv_arrow_err1, "field 'arrowErr1'");
    view = finder.findRequiredView(source, R.id.secure_contain, "field 'secureContain'");
    // secureContain, secureTopLine, smscode_content and phonecode_line are declared as plain View,
    // so the found view is stored directly with no castView.
    target.secureContain = view;
    view = finder.findRequiredView(source, R.id.secure_topline, "field 'secureTopLine'");
    target.secureTopLine = view;
    view = finder.findRequiredView(source, R.id.check_code_et, "field 'checkCodeEt'");
    target.checkCodeEt = finder.castView(view, R.id.check_code_et, "field 'checkCodeEt'");
    view = finder.findRequiredView(source, R.id.secure_check_pic_IV, "field 'secureCheckPicIV'");
    target.secureCheckPicIV = finder.castView(view, R.id.secure_check_pic_IV, "field 'secureCheckPicIV'");
    view = finder.findRequiredView(source, R.id.secure_check_refresh_IV, "field 'secureCheckRefreshIV' and method 'refreshSecure'");
    target.secureCheckRefreshIV = finder.castView(view, R.id.secure_check_refresh_IV, "field 'secureCheckRefreshIV'");
    // Attached while view still holds secure_check_refresh_IV, so a tap on the refresh icon
    // fetches a new captcha through refreshSecure.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.refreshSecure();
      }
    });
    view = finder.findRequiredView(source, R.id.smscode_content, "field 'smscode_content'");
    target.smscode_content = view;
    view = finder.findRequiredView(source, R.id.phonecode_line, "field 'phonecode_line'");
    target.phonecode_line = view;
    view = finder.findRequiredView(source, R.id.error_verify_img, "field 'errorVerifyImg'");
    target.errorVerifyImg = finder.castView(view, R.id.error_verify_img, "field 'errorVerifyImg'");
    view = finder.findRequiredView(source, R.id.error_verify_notice, "field 'errorVerifyNotice'");
    target.errorVerifyNotice = finder.castView(view, R.id.error_verify_notice, "field 'errorVerifyNotice'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here one for one; adding a binding to bind needs a
    // matching line in this method.
    super.unbind(target);

    target.phoneNumet = null;
    target.vertiBtn = null;
    target.message_verti_et = null;
    target.notice_number_noexit = null;
    target.notice_number_err1 = null;
    target.toBindPhone = null;
    target.noexitArrow = null;
    target.arrowErr1 = null;
    target.secureContain = null;
    target.secureTopLine = null;
    target.checkCodeEt = null;
    target.secureCheckPicIV = null;
    target.secureCheckRefreshIV = null;
    target.smscode_content = null;
    target.phonecode_line = null;
    target.errorVerifyImg = null;
    target.errorVerifyNotice = null;
  }
}
