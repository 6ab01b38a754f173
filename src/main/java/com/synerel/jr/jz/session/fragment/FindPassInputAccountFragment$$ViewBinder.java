/*
 * Binds the views of the password-recovery account screen to the fragment's fields and routes
 * their events to its handler methods. bind looks up each required view in source by id, casts it
 * into the matching field on target, and attaches focus, text or click listeners that call back
 * into target. unbind clears the same twelve fields. bind must run once the layout exists and
 * before any handler can fire, because every forwarded handler reads fields that bind sets.
 */
package com.synerel.jr.jz.session.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;

public class FindPassInputAccountFragment$$ViewBinder<T extends FindPassInputAccountFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the local view, so each listener must be attached right after its own
   * lookup and before the next one. The description string passed to findRequiredView names the
   * field and methods that depend on that view, so a missing id reports which binding failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_et, "field 'accountEt', method 'accountEtFocusChange', and method 'accountEtChange'");
    target.accountEt = finder.castView(view, R.id.account_et, "field 'accountEt'");
    // The listener fires on both gaining and losing focus, and hasFocus is not forwarded, so
    // accountEtFocusChange has to query accountEt.hasFocus() itself.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.accountEtFocusChange();
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Android calls this on every edit, including programmatic setText, so the fragment's own
      // clearing of the field also runs accountEtChange.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.accountEtChange();
      }

      // Only onTextChanged is mapped to a handler; the other two watcher callbacks are required by
      // the interface and do nothing.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.account_close_btn, "field 'accountCloseBtn' and method 'accountCloseBtnClick'");
    target.accountCloseBtn = finder.castView(view, R.id.account_close_btn, "field 'accountCloseBtn'");
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap runs accountCloseBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accountCloseBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.notice_tv, "field 'noticeTv'");
    target.noticeTv = finder.castView(view, R.id.notice_tv, "field 'noticeTv'");
    view = finder.findRequiredView(source, R.id.check_code_et, "field 'checkCodeEt', method 'inputCheckCode', and method 'changeCheckCode'");
    target.checkCodeEt = finder.castView(view, R.id.check_code_et, "field 'checkCodeEt'");
    // As with the account field, inputCheckCode runs on both focus gain and loss and checks the
    // focus state itself.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.inputCheckCode();
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Runs changeCheckCode on every keystroke, so the submit button's enabled state follows the
      // captcha text as it is typed.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.changeCheckCode();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.secure_check_pic_IV, "field 'secureCheckPicIV'");
    target.secureCheckPicIV = finder.castView(view, R.id.secure_check_pic_IV, "field 'secureCheckPicIV'");
    view = finder.findRequiredView(source, R.id.secure_check_refresh_IV, "field 'secureCheckRefreshIV' and method 'toRefrsh'");
    target.secureCheckRefreshIV = finder.castView(view, R.id.secure_check_refresh_IV, "field 'secureCheckRefreshIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRefrsh();
      }
    });
    view = finder.findRequiredView(source, R.id.check_layout, "field 'checkLayout'");
    target.checkLayout = finder.castView(view, R.id.check_layout, "field 'checkLayout'");
    view = finder.findRequiredView(source, R.id.findpass_first_step_submit_btn, "field 'findpassFirstStepSubmitBtn' and method 'submitBtnClick'");
    target.findpassFirstStepSubmitBtn = finder.castView(view, R.id.findpass_first_step_submit_btn, "field 'findpassFirstStepSubmitBtn'");
    // The submit button uses the debouncing listener too, so a quick double tap does not send the
    // form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.error_img, "field 'errorImg'");
    target.errorImg = finder.castView(view, R.id.error_img, "field 'errorImg'");
    view = finder.findRequiredView(source, R.id.error_verify_img, "field 'errorVerifyImg'");
    target.errorVerifyImg = finder.castView(view, R.id.error_verify_img, "field 'errorVerifyImg'");
    view = finder.findRequiredView(source, R.id.error_verify_notice, "field 'errorVerifyNotice'");
    target.errorVerifyNotice = finder.castView(view, R.id.error_verify_notice, "field 'errorVerifyNotice'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'registerBtnClick'");
    target.registerBtn = finder.castView(view, R.id.register_btn, "field 'registerBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerBtnClick();
      }
    });
  }

  /**
   * Only the fields are nulled here. Listeners attached in bind stay on their views, and a handler
   * that fires after this point will find null fields.
   */
  @Override
  public void unbind(T target) {
    target.accountEt = null;
    target.accountCloseBtn = null;
    target.noticeTv = null;
    target.checkCodeEt = null;
    target.secureCheckPicIV = null;
    target.secureCheckRefreshIV = null;
    target.checkLayout = null;
    target.findpassFirstStepSubmitBtn = null;
    target.errorImg = null;
    target.errorVerifyImg = null;
    target.errorVerifyNotice = null;
    target.registerBtn = null;
  }
}
