/*
 * Connects a ModifyPwdFragment to its layout: bind looks up each view by resource id, casts it
 * into the matching fragment field and wires listeners, while unbind clears the same sixteen
 * fields. The three password fields get text watchers whose onTextChanged forwards to the
 * fragment's showDeletBtn, showdele and showdeleimg, so the fragment's clear icons react to every
 * edit. The next button gets a debounced click that calls submitPasswordChange. Fragment code that
 * touches these fields, such as init, can only run between bind and unbind, because the fields are
 * null at any other time.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;

public class ModifyPwdFragment$$ViewBinder<T extends ModifyPwdFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and method for that error message, and the same view is reused below to attach the
    // watcher.
    view = finder.findRequiredView(source, R.id.pass_et, "field 'pass_et' and method 'showDeletBtn'");
    target.pass_et = finder.castView(view, R.id.pass_et, "field 'pass_et'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.showDeletBtn();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.setpass_et, "field 'setpass_et' and method 'showdele'");
    target.setpass_et = finder.castView(view, R.id.setpass_et, "field 'setpass_et'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.showdele();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.setsure_pass_et, "field 'setsure_pass_et' and method 'showdeleimg'");
    target.setsure_pass_et = finder.castView(view, R.id.setsure_pass_et, "field 'setsure_pass_et'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.showdeleimg();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // The remaining image and text views need no listeners here; the fragment's init attaches its
    // own click listener to the six image buttons.
    target.showSurepsd = finder.castView(finder.findRequiredView(source, R.id.show_surepsd_btn, "field 'showSurepsd'"), R.id.show_surepsd_btn, "field 'showSurepsd'");
    target.mShowpsd = finder.castView(finder.findRequiredView(source, R.id.show_pass_btn, "field 'mShowpsd'"), R.id.show_pass_btn, "field 'mShowpsd'");
    target.mshowpsdBtn = finder.castView(finder.findRequiredView(source, R.id.show_psd_btn, "field 'mshowpsdBtn'"), R.id.show_psd_btn, "field 'mshowpsdBtn'");
    target.psddelet = finder.castView(finder.findRequiredView(source, R.id.pass_close_btn, "field 'psddelet'"), R.id.pass_close_btn, "field 'psddelet'");
    target.psdCloseDelet = finder.castView(finder.findRequiredView(source, R.id.psd_close_btn, "field 'psdCloseDelet'"), R.id.psd_close_btn, "field 'psdCloseDelet'");
    target.suerPsdClose = finder.castView(finder.findRequiredView(source, R.id.surepsd_close_btn, "field 'suerPsdClose'"), R.id.surepsd_close_btn, "field 'suerPsdClose'");
    target.notice_number_err = finder.castView(finder.findRequiredView(source, R.id.notice_number_err, "field 'notice_number_err'"), R.id.notice_number_err, "field 'notice_number_err'");
    target.notice_number_err2 = finder.castView(finder.findRequiredView(source, R.id.notice_number_err2, "field 'notice_number_err2'"), R.id.notice_number_err2, "field 'notice_number_err2'");
    target.notice_number_err3 = finder.castView(finder.findRequiredView(source, R.id.notice_number_err3, "field 'notice_number_err3'"), R.id.notice_number_err3, "field 'notice_number_err3'");
    // The error-arrow field names do not follow the id order: noticeErrorArrow3 sits by the
    // current password, and noticeErrorArrow and noticeErrorArrow2 sit by the new and repeated
    // password.
    target.noticeErrorArrow3 = finder.castView(finder.findRequiredView(source, R.id.iv_current_pwd_error, "field 'noticeErrorArrow3'"), R.id.iv_current_pwd_error, "field 'noticeErrorArrow3'");
    target.noticeErrorArrow = finder.castView(finder.findRequiredView(source, R.id.iv_new_pwd_error, "field 'noticeErrorArrow'"), R.id.iv_new_pwd_error, "field 'noticeErrorArrow'");
    target.noticeErrorArrow2 = finder.castView(finder.findRequiredView(source, R.id.iv_new_pwd_again_error, "field 'noticeErrorArrow2'"), R.id.iv_new_pwd_again_error, "field 'noticeErrorArrow2'");
    view = finder.findRequiredView(source, R.id.setting_loginpsd_next, "field 'nextBtn' and method 'submitPasswordChange'");
    target.nextBtn = finder.castView(view, R.id.setting_loginpsd_next, "field 'nextBtn'");
    // DebouncingOnClickListener drops rapid repeat clicks, which together with the fragment
    // disabling the button limits duplicate password-change requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitPasswordChange();
      }
    });
  }

  /**
   * Nulls every field set by bind so the fragment no longer holds views once its view is gone; the
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.pass_et = null;
    target.setpass_et = null;
    target.setsure_pass_et = null;
    target.showSurepsd = null;
    target.mShowpsd = null;
    target.mshowpsdBtn = null;
    target.psddelet = null;
    target.psdCloseDelet = null;
    target.suerPsdClose = null;
    target.notice_number_err = null;
    target.notice_number_err2 = null;
    target.notice_number_err3 = null;
    target.noticeErrorArrow3 = null;
    target.noticeErrorArrow = null;
    target.noticeErrorArrow2 = null;
    target.nextBtn = null;
  }
}
