/*
 * Wires the views and callbacks of the second registration step's fragment from an inflated view
 * source. bind looks up each view id through the Finder, casts it into the matching field of the
 * target, and attaches text, focus or click listeners to the views that have handlers; each
 * listener calls straight into a fragment method. unbind later sets all twenty fields to null. The
 * listeners stay attached to the views after unbind. bind must therefore run before any handler or
 * field read in the fragment.
 */
package com.synerel.jr.jz.session.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;

public class RegisterSecondFragment$$ViewBinder<T extends RegisterSecondFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup. Each lookup fails with its description if
   * the id is missing from source, so every listed id must exist in the layout. Fields and
   * listeners are set in the same pass, in the order shown.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_tip_tv, "field 'phoneTipTv'");
    target.phoneTipTv = finder.castView(view, R.id.phone_tip_tv, "field 'phoneTipTv'");
    view = finder.findRequiredView(source, R.id.label_verti_img, "field 'labelVertiImg'");
    target.labelVertiImg = finder.castView(view, R.id.label_verti_img, "field 'labelVertiImg'");
    // The description names both the field and the handler, so a missing view reports which
    // binding failed.
    view = finder.findRequiredView(source, R.id.label_verti_et, "field 'labelVertiEt' and method 'labelVertiEtChange'");
    target.labelVertiEt = finder.castView(view, R.id.label_verti_et, "field 'labelVertiEt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged forwards. The fragment handler takes no arguments, so the text and
      // offsets are dropped and the fragment reads the field again itself.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.labelVertiEtChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.verti_btn, "field 'vertiBtn' and method 'vertiBtnClick'");
    target.vertiBtn = finder.castView(view, R.id.verti_btn, "field 'vertiBtn'");
    // The debouncing listener ignores a second click that arrives before the first has finished
    // being handled, so a fast double tap runs vertiBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vertiBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.verify_error_img, "field 'verifyErrorImg'");
    target.verifyErrorImg = finder.castView(view, R.id.verify_error_img, "field 'verifyErrorImg'");
    view = finder.findRequiredView(source, R.id.verify_error_tv, "field 'verifyErrorTv'");
    target.verifyErrorTv = finder.castView(view, R.id.verify_error_tv, "field 'verifyErrorTv'");
    view = finder.findRequiredView(source, R.id.label_pass_img, "field 'labelPassImg'");
    target.labelPassImg = finder.castView(view, R.id.label_pass_img, "field 'labelPassImg'");
    view = finder.findRequiredView(source, R.id.pass_et, "field 'passEt', method 'passEtFocusChange', and method 'passEtChange'");
    target.passEt = finder.castView(view, R.id.pass_et, "field 'passEt'");
    // The focus flag passed in is ignored; passEtFocusChange asks the field for hasFocus itself.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.passEtFocusChange();
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Every edit to the password refreshes its clear button and the submit button state, and
      // hides the password error, through the fragment.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.passEtChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // The field name and the handler name differ here: a click on new_pass_close_btn calls
    // setPassCloseBtnClick.
    view = finder.findRequiredView(source, R.id.new_pass_close_btn, "field 'newPassCloseBtn' and method 'setPassCloseBtnClick'");
    target.newPassCloseBtn = finder.castView(view, R.id.new_pass_close_btn, "field 'newPassCloseBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPassCloseBtnClick();
      }
    });
    // A click toggles whether the first password field shows plain text.
    view = finder.findRequiredView(source, R.id.iv_set_pass_show, "field 'ivSetPassShow' and method 'hideShowLoginPass'");
    target.ivSetPassShow = finder.castView(view, R.id.iv_set_pass_show, "field 'ivSetPassShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideShowLoginPass();
      }
    });
    view = finder.findRequiredView(source, R.id.label_pass_again_img, "field 'labelPassAgainImg'");
    target.labelPassAgainImg = finder.castView(view, R.id.label_pass_again_img, "field 'labelPassAgainImg'");
    // This uses the same pairing as pass_et: a focus listener and a text listener both attach to
    // the confirmation field, each calling its own handler.
    view = finder.findRequiredView(source, R.id.pass_again_et, "field 'passAgainEt', method 'passEtAgainFocusChange', and method 'passAgainEtChange'");
    target.passAgainEt = finder.castView(view, R.id.pass_again_et, "field 'passAgainEt'");
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.passEtAgainFocusChange();
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.passAgainEtChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.pass_again_close_btn, "field 'passAgainCloseBtn' and method 'passAgainCloseBtnClick'");
    target.passAgainCloseBtn = finder.castView(view, R.id.pass_again_close_btn, "field 'passAgainCloseBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passAgainCloseBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_confirm_pass_show, "field 'ivConfirmPassShow' and method 'hideShowConfimPass'");
    target.ivConfirmPassShow = finder.castView(view, R.id.iv_confirm_pass_show, "field 'ivConfirmPassShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideShowConfimPass();
      }
    });
    // The field is spelled accepetRule in the fragment, and the binding uses that exact name.
    view = finder.findRequiredView(source, R.id.accept_rule, "field 'accepetRule' and method 'toRulewebView'");
    target.accepetRule = finder.castView(view, R.id.accept_rule, "field 'accepetRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRulewebView();
      }
    });
    // The submit click runs validation and the registration request in the fragment.
    view = finder.findRequiredView(source, R.id.register_second_step_submit_btn, "field 'registerSecondStepSubmitBtn' and method 'registerSecondStepSubmitBtnClick'");
    target.registerSecondStepSubmitBtn = finder.castView(view, R.id.register_second_step_submit_btn, "field 'registerSecondStepSubmitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerSecondStepSubmitBtnClick();
      }
    });
    // The four error views from here on are bound without listeners; the fragment only toggles
    // their visibility.
    view = finder.findRequiredView(source, R.id.error_pass_img, "field 'errorPassImg'");
    target.errorPassImg = finder.castView(view, R.id.error_pass_img, "field 'errorPassImg'");
    view = finder.findRequiredView(source, R.id.error_pass_tip_tv, "field 'errorPassTipTv'");
    target.errorPassTipTv = finder.castView(view, R.id.error_pass_tip_tv, "field 'errorPassTipTv'");
    view = finder.findRequiredView(source, R.id.error_pass_again_img, "field 'errorPassAgainImg'");
    target.errorPassAgainImg = finder.castView(view, R.id.error_pass_again_img, "field 'errorPassAgainImg'");
    view = finder.findRequiredView(source, R.id.error_pass_again_tip_tv, "field 'errorPassAgainTipTv'");
    target.errorPassAgainTipTv = finder.castView(view, R.id.error_pass_again_tip_tv, "field 'errorPassAgainTipTv'");
  }

  /**
   * Clears each field set in bind; the listeners added there are not removed.
   */
  @Override public void unbind(T target) {
    target.phoneTipTv = null;
    target.labelVertiImg = null;
    target.labelVertiEt = null;
    target.vertiBtn = null;
    target.verifyErrorImg = null;
    target.verifyErrorTv = null;
    target.labelPassImg = null;
    target.passEt = null;
    target.newPassCloseBtn = null;
    target.ivSetPassShow = null;
    target.labelPassAgainImg = null;
    target.passAgainEt = null;
    target.passAgainCloseBtn = null;
    target.ivConfirmPassShow = null;
    target.accepetRule = null;
    target.registerSecondStepSubmitBtn = null;
    target.errorPassImg = null;
    target.errorPassTipTv = null;
    target.errorPassAgainImg = null;
    target.errorPassAgainTipTv = null;
  }
}
