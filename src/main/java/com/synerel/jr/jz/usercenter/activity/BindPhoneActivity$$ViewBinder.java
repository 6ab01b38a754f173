/*
 * Connects BindPhoneActivity's annotated view fields and handler methods to the inflated layout.
 * bind looks up each required view by id, casts it to the field's type and stores it on the
 * target, then attaches listeners that forward focus changes, text changes and clicks to the
 * activity's methods. unbind clears the same fields afterward. The parent binder runs first in
 * both methods, so the base activity's own bindings are handled before these.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity$$ViewBinder;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Every lookup goes through the finder against source. A missing id makes findRequiredView fail
   * with the quoted description, which names the field and the methods that needed that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // view is reused for every lookup. Each listener captures the final target rather than view,
    // so reassigning view later does not change which handler a listener calls.
    View view;
    view = finder.findRequiredView(source, R.id.phone_number_et, "field 'phoneNumet', method 'phoneNumEtFocusChange', and method 'phoneNumEtChange'");
    target.phoneNumet = finder.castView(view, R.id.phone_number_et, "field 'phoneNumet'");
    // Any focus change, gained or lost, calls phoneNumEtFocusChange. The activity reads hasFocus
    // itself, so the boolean passed here is ignored.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p0, boolean p1) {
        target.phoneNumEtFocusChange();
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.phoneNumEtChange();
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) { }
      @Override public void afterTextChanged(Editable p0) { }
    });
    view = finder.findRequiredView(source, R.id.verti_btn, "field 'vertiBtn' and method 'sendSMS'");
    target.vertiBtn = finder.castView(view, R.id.verti_btn, "field 'vertiBtn'");
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been handled, so a quick double tap cannot start sendSMS twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendSMS();
      }
    });
    view = finder.findRequiredView(source, R.id.message_verti_et, "field 'message_verti_et'");
    target.message_verti_et = finder.castView(view, R.id.message_verti_et, "field 'message_verti_et'");
    view = finder.findRequiredView(source, R.id.notice_number_noexit, "field 'notice_number_noexit'");
    target.notice_number_noexit = finder.castView(view, R.id.notice_number_noexit, "field 'notice_number_noexit'");
    view = finder.findRequiredView(source, R.id.notice_number_err1, "field 'notice_number_err1'");
    target.notice_number_err1 = finder.castView(view, R.id.notice_number_err1, "field 'notice_number_err1'");
    view = finder.findRequiredView(source, R.id.account_close_btn, "field 'account_close_btn' and method 'accountCloseBtnClick'");
    target.account_close_btn = finder.castView(view, R.id.account_close_btn, "field 'account_close_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.accountCloseBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bind_phone_next, "field 'toBindPhone' and method 'toNextPage'");
    target.toBindPhone = finder.castView(view, R.id.bind_phone_next, "field 'toBindPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toNextPage();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_arrow_noexit, "field 'noexitArrow'");
    target.noexitArrow = finder.castView(view, R.id.iv_arrow_noexit, "field 'noexitArrow'");
    view = finder.findRequiredView(source, R.id.iv_arrow_err1, "field 'arrowErr1'");
    target.arrowErr1 = finder.castView(view, R.id.iv_arrow_err1, "field 'arrowErr1'");
    view = finder.findRequiredView(source, R.id.secure_contain, "field 'secureContain'");
    // These containers are declared as plain View in the activity, so the found view is stored
    // directly without castView.
    target.secureContain = view;
    view = finder.findRequiredView(source, R.id.secure_topline, "field 'secureTopLine'");
    target.secureTopLine = view;
    view = finder.findRequiredView(source, R.id.check_code_et, "field 'checkCodeEt'");
    target.checkCodeEt = finder.castView(view, R.id.check_code_et, "field 'checkCodeEt'");
    view = finder.findRequiredView(source, R.id.secure_check_pic_IV, "field 'secureCheckPicIV'");
    target.secureCheckPicIV = finder.castView(view, R.id.secure_check_pic_IV, "field 'secureCheckPicIV'");
    view = finder.findRequiredView(source, R.id.secure_check_refresh_IV, "field 'secureCheckRefreshIV' and method 'refreshSecure'");
    target.secureCheckRefreshIV = finder.castView(view, R.id.secure_check_refresh_IV, "field 'secureCheckRefreshIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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

  /**
   * Nulls every field that bind set, so the activity keeps no view references after unbinding. The
   * listeners stay attached to the views, so a handler that can still fire, such as
   * phoneNumEtFocusChange, may see a null field.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.phoneNumet = null;
    target.vertiBtn = null;
    target.message_verti_et = null;
    target.notice_number_noexit = null;
    target.notice_number_err1 = null;
    target.account_close_btn = null;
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
