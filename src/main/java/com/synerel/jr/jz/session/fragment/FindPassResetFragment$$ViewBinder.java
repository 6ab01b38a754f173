/*
 * Binds the fragment's layout views to its fields and routes their text, focus and click events to
 * its handler methods, matching the @Bind, @OnClick, @OnTextChanged and @OnFocusChange annotations
 * on FindPassResetFragment. ButterKnife calls bind with a Finder and a source object, and the
 * finder searches that source for each id. Every lookup is required, so one missing id makes the
 * whole bind fail. unbind only sets the fields to null. The fields and handlers have no access
 * modifier, so this class must stay in the fragment's package to reach them.
 */
package com.synerel.jr.jz.session.fragment;

import android.view.View;
import android.widget.TextView;

import com.synerel.jr.jz.R;

/**
 * T is bounded by the fragment type so the code can assign its fields and call its handlers
 * directly, without reflection.
 */
public class FindPassResetFragment$$ViewBinder<T extends com.synerel.jr.jz.session.fragment.FindPassResetFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup: each step finds a view, casts it into its field,
        // then attaches that view's listeners before the next lookup overwrites the local.
        View view;
        // findRequiredView throws if source has no view with this id; the quoted description names
        // the field and methods in that error message.
        view = finder.findRequiredView(source, R.id.phone_tip_tv, "field 'phoneTipTv'");
        // castView casts to the field's declared type and reports the same kind of description if
        // the view is of another type.
        target.phoneTipTv = finder.castView(view, R.id.phone_tip_tv, "field 'phoneTipTv'");
        view = finder.findRequiredView(source, R.id.label_verti_et, "field 'labelVertiEt' and method 'labelVertiEtChange'");
        target.labelVertiEt = finder.castView(view, R.id.label_verti_et, "field 'labelVertiEt'");
        ((TextView) view).addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
                target.labelVertiEtChange();
            }

            // beforeTextChanged and afterTextChanged are required by the TextWatcher interface and
            // do nothing here.
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.verti_btn, "field 'vertiBtn' and method 'vertiBtnClick'");
        target.vertiBtn = finder.castView(view, R.id.verti_btn, "field 'vertiBtn'");
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the
        // main thread, so a fast double tap calls vertiBtnClick only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v) {
                target.vertiBtnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.notice_tv, "field 'noticeTv'");
        target.noticeTv = finder.castView(view, R.id.notice_tv, "field 'noticeTv'");
        // pass_et is tied to one field and two handlers, so the same view gets both a focus
        // listener and a text watcher, in that order.
        view = finder.findRequiredView(source, R.id.pass_et, "field 'passEt', method 'passEtFocusChange', and method 'passEtChange'");
        target.passEt = finder.castView(view, R.id.pass_et, "field 'passEt'");
        // The hasFocus argument is dropped; passEtFocusChange asks passEt.hasFocus() itself.
        view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(
                    android.view.View v, boolean hasFocus) {
                target.passEtFocusChange();
            }
        });
        ((TextView) view).addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
                target.passEtChange();
            }

            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        // The handler for this button is setPassCloseBtnClick; the description string records that
        // pairing for error messages.
        view = finder.findRequiredView(source, R.id.new_pass_close_btn, "field 'newPassCloseBtn' and method 'setPassCloseBtnClick'");
        target.newPassCloseBtn = finder.castView(view, R.id.new_pass_close_btn, "field 'newPassCloseBtn'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v) {
                target.setPassCloseBtnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_login_pass_show, "field 'ivLoginPassShow' and method 'hideShowLoginPass'");
        target.ivLoginPassShow = finder.castView(view, R.id.iv_login_pass_show, "field 'ivLoginPassShow'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v) {
                target.hideShowLoginPass();
            }
        });
        // The confirmation field is wired like pass_et: one field, one focus handler and one text
        // handler.
        view = finder.findRequiredView(source, R.id.pass_again_et, "field 'passAgainEt', method 'passEtAgainFocusChange', and method 'passAgainEtChange'");
        target.passAgainEt = finder.castView(view, R.id.pass_again_et, "field 'passAgainEt'");
        // hasFocus is dropped here too; passEtAgainFocusChange queries passAgainEt directly.
        view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(
                    android.view.View v, boolean hasFocus) {
                target.passEtAgainFocusChange();
            }
        });
        ((TextView) view).addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
                target.passAgainEtChange();
            }

            @Override
            public void beforeTextChanged(

                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.pass_again_close_btn, "field 'passAgainCloseBtn' and method 'passAgainCloseBtnClick'");
        target.passAgainCloseBtn = finder.castView(view, R.id.pass_again_close_btn, "field 'passAgainCloseBtn'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v) {
                target.passAgainCloseBtnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_confirm_pass_show, "field 'ivConfirmPassShow' and method 'hideShowConfimPass'");
        target.ivConfirmPassShow = finder.castView(view, R.id.iv_confirm_pass_show, "field 'ivConfirmPassShow'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v) {
                target.hideShowConfimPass();
            }
        });
        // The submit button's clicks are debounced like the others, which keeps a double tap from
        // sending two reset requests.
        view = finder.findRequiredView(source, R.id.findpass_third_step_submit_btn, "field 'findpassThirdStepSubmitBtn' and method 'findpassThirdStepSubmitBtnClick'");
        target.findpassThirdStepSubmitBtn = finder.castView(view, R.id.findpass_third_step_submit_btn, "field 'findpassThirdStepSubmitBtn'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v) {
                target.findpassThirdStepSubmitBtnClick();
            }
        });
        // The remaining six views get no listeners; the fragment only changes their text and
        // visibility from its error helpers.
        view = finder.findRequiredView(source, R.id.verify_error_img, "field 'verifyErrorImg'");
        target.verifyErrorImg = finder.castView(view, R.id.verify_error_img, "field 'verifyErrorImg'");
        view = finder.findRequiredView(source, R.id.error_pass_img, "field 'errorPassImg'");
        target.errorPassImg = finder.castView(view, R.id.error_pass_img, "field 'errorPassImg'");
        view = finder.findRequiredView(source, R.id.error_pass_tip_tv, "field 'errorPassTipTv'");
        target.errorPassTipTv = finder.castView(view, R.id.error_pass_tip_tv, "field 'errorPassTipTv'");
        view = finder.findRequiredView(source, R.id.label_pass_again_img, "field 'labelPassAgainImg'");
        target.labelPassAgainImg = finder.castView(view, R.id.label_pass_again_img, "field 'labelPassAgainImg'");
        view = finder.findRequiredView(source, R.id.error_pass_again_img, "field 'errorPassAgainImg'");
        target.errorPassAgainImg = finder.castView(view, R.id.error_pass_again_img, "field 'errorPassAgainImg'");
        view = finder.findRequiredView(source, R.id.error_pass_again_tip_tv, "field 'errorPassAgainTipTv'");
        target.errorPassAgainTipTv = finder.castView(view, R.id.error_pass_again_tip_tv, "field 'errorPassAgainTipTv'");
    }

    /**
     * Sets to null each of the 17 fields that bind assigned, in the same order. Listeners attached
     * in bind are not removed from the views.
     */
    @Override
    public void unbind(T target) {
        target.phoneTipTv = null;
        target.labelVertiEt = null;
        target.vertiBtn = null;
        target.noticeTv = null;
        target.passEt = null;
        target.newPassCloseBtn = null;
        target.ivLoginPassShow = null;
        target.passAgainEt = null;
        target.passAgainCloseBtn = null;
        target.ivConfirmPassShow = null;
        target.findpassThirdStepSubmitBtn = null;
        target.verifyErrorImg = null;
        target.errorPassImg = null;
        target.errorPassTipTv = null;
        target.labelPassAgainImg = null;
        target.errorPassAgainImg = null;
        target.errorPassAgainTipTv = null;
    }
}
