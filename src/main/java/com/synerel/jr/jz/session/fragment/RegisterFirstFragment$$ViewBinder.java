/*
 * Wires RegisterFirstFragment's view fields and event handlers to its layout, and clears the
 * fields again. bind looks up each view by id in source through the finder, casts it into the
 * matching target field, and attaches listeners that forward focus changes, text changes and
 * clicks to the fragment's package-private methods. unbind nulls the same twelve fields. bind must
 * run after the layout exists, because every forwarded handler reads those fields.
 */
package com.synerel.jr.jz.session.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;

public class RegisterFirstFragment$$ViewBinder<T extends RegisterFirstFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup. Listeners are attached right after each cast, so
    // each one sits on the view just stored. The description strings only feed the error that
    // findRequiredView raises when an id is missing from source.
    View view;
    view = finder.findRequiredView(source, R.id.phone_number_et, "field 'phoneNumberEt', method 'accountEtFocusChange', and method 'accountEtChange'");
    target.phoneNumberEt = finder.castView(view, R.id.phone_number_et, "field 'phoneNumberEt'");
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.accountEtFocusChange();
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.accountEtChange();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.account_close_btn, "field 'accountCloseBtn' and method 'accountCloseBtnClick'");
    target.accountCloseBtn = finder.castView(view, R.id.account_close_btn, "field 'accountCloseBtn'");
    // DebouncingOnClickListener routes clicks to doClick and filters rapid repeated taps, so one
    // burst of taps runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountCloseBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.error_img, "field 'errorImg'");
    target.errorImg = finder.castView(view, R.id.error_img, "field 'errorImg'");
    view = finder.findRequiredView(source, R.id.register_one_error_tip, "field 'registerOneErrorTip'");
    target.registerOneErrorTip = finder.castView(view, R.id.register_one_error_tip, "field 'registerOneErrorTip'");
    view = finder.findRequiredView(source, R.id.check_code_et, "field 'checkCodeEt', method 'inputCheckCode', and method 'changeCheckCode'");
    target.checkCodeEt = finder.castView(view, R.id.check_code_et, "field 'checkCodeEt'");
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.inputCheckCode();
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.changeCheckCode();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.check_layout, "field 'checkLayout'");
    target.checkLayout = finder.castView(view, R.id.check_layout, "field 'checkLayout'");
    view = finder.findRequiredView(source, R.id.secure_check_pic_IV, "field 'secureCheckPicIV'");
    target.secureCheckPicIV = finder.castView(view, R.id.secure_check_pic_IV, "field 'secureCheckPicIV'");
    view = finder.findRequiredView(source, R.id.secure_check_refresh_IV, "field 'secureCheckRefreshIV' and method 'toRefreshVerify'");
    target.secureCheckRefreshIV = finder.castView(view, R.id.secure_check_refresh_IV, "field 'secureCheckRefreshIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRefreshVerify();
      }
    });
    view = finder.findRequiredView(source, R.id.login_forget_pass_btn, "field 'loginForgetPassBtn' and method 'toForgetPassword'");
    target.loginForgetPassBtn = finder.castView(view, R.id.login_forget_pass_btn, "field 'loginForgetPassBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toForgetPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.register_first_step_submit_btn, "field 'registerFirstStepSubmitBtn' and method 'registerFirstStepSubmitBtnClick'");
    target.registerFirstStepSubmitBtn = finder.castView(view, R.id.register_first_step_submit_btn, "field 'registerFirstStepSubmitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerFirstStepSubmitBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.error_verify_img, "field 'errorVerifyImg'");
    target.errorVerifyImg = finder.castView(view, R.id.error_verify_img, "field 'errorVerifyImg'");
    view = finder.findRequiredView(source, R.id.error_verify_notice, "field 'errorVerifyNotice'");
    target.errorVerifyNotice = finder.castView(view, R.id.error_verify_notice, "field 'errorVerifyNotice'");
  }

  @Override
  public void unbind(T target) {
    target.phoneNumberEt = null;
    target.accountCloseBtn = null;
    target.errorImg = null;
    target.registerOneErrorTip = null;
    target.checkCodeEt = null;
    target.checkLayout = null;
    target.secureCheckPicIV = null;
    target.secureCheckRefreshIV = null;
    target.loginForgetPassBtn = null;
    target.registerFirstStepSubmitBtn = null;
    target.errorVerifyImg = null;
    target.errorVerifyNotice = null;
  }
}
