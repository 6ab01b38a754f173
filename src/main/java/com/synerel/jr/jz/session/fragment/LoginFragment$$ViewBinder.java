/*
 * Connects every view field of a LoginFragment to its widget in the layout and routes each
 * widget's focus, text and click events to the fragment's handler methods. bind goes through the
 * ids one at a time: the Finder looks the view up in source, castView stores it in the target
 * field, and for interactive views it attaches anonymous listeners that call back into target.
 * unbind sets each of the twenty fields that bind filled back to null, but leaves the listeners on
 * the views. The first missing or wrongly typed view stops binding with an error, so later ids are
 * not reached.
 */
package com.synerel.jr.jz.session.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;

/**
 * T is bounded by LoginFragment so the binder can write the package-private fields and call the
 * package-private handlers directly, without reflection.
 */
public class LoginFragment$$ViewBinder<T extends com.synerel.jr.jz.session.fragment.LoginFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener block must follow the
        // findRequiredView and castView for its own id; otherwise it would attach to the previous
        // widget.
        View view;
        // findRequiredView fails when the id is absent from source. The description text appears
        // only in that failure message, so it names the field and every handler tied to the id.
        view = finder.findRequiredView(source, R.id.account_et, "field 'accountEt', method 'accountEtFocusChange', and method 'accountEtChange'");
        // castView converts the view to the field's declared type, here EditText, and fails with
        // the given description if the layout widget is of another type.
        target.accountEt = finder.castView(view, R.id.account_et, "field 'accountEt'");
        ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.accountEtFocusChange();
            }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Fires on every text change, not only on typing. This includes setText calls made
                // by the fragment, such as restoring the saved account or clearing the field.
                target.accountEtChange();
            }

            // Left empty because only onTextChanged is forwarded; the interface requires these two
            // methods.
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        });
        // Clicks go through DebouncingOnClickListener, which ignores clicks that come too quickly
        // after one another, so a double tap normally reaches the handler once.
        view = finder.findRequiredView(source, R.id.account_close_btn, "field 'accountCloseBtn' and method 'accountCloseBtnClick'");
        target.accountCloseBtn = finder.castView(view, R.id.account_close_btn, "field 'accountCloseBtn'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.accountCloseBtnClick();
                    }
                });
        // Display-only views such as this notice get a field but no listener.
        view = finder.findRequiredView(source, R.id.account_notice, "field 'accountNotice'");
        target.accountNotice = finder.castView(view, R.id.account_notice, "field 'accountNotice'");
        // Same focus-plus-watcher wiring as the account field, pointed at the password handlers.
        view = finder.findRequiredView(source, R.id.pass_et, "field 'passEt', method 'passEtFocusChange', and method 'passEtChange'");
        target.passEt = finder.castView(view, R.id.pass_et, "field 'passEt'");
        ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.passEtFocusChange();
            }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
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
        // The handler name differs from the field name; this description string is what names it
        // in error output.
        view = finder.findRequiredView(source, R.id.pass_close_btn, "field 'passCloseBtn' and method 'setPassCloseBtnClick'");
        target.passCloseBtn = finder.castView(view, R.id.pass_close_btn, "field 'passCloseBtn'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.setPassCloseBtnClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.show_pass_btn, "field 'showPassBtn' and method 'showPassBtnClick'");
        target.showPassBtn = finder.castView(view, R.id.show_pass_btn, "field 'showPassBtn'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.showPassBtnClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.pass_notice, "field 'passNotice'");
        target.passNotice = finder.castView(view, R.id.pass_notice, "field 'passNotice'");
        // The captcha input is wired to inputCheckCode on focus change and to changeCheckCode on
        // text change.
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
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.changeCheckCode();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        });
        // These image and layout views are bound only for the fragment to show, hide or fill; none
        // of them receives events.
        view = finder.findRequiredView(source, R.id.secure_check_pic_IV, "field 'secureCheckPicIV'");
        target.secureCheckPicIV = finder.castView(view, R.id.secure_check_pic_IV, "field 'secureCheckPicIV'");
        view = finder.findRequiredView(source, R.id.check_layout, "field 'checkLayout'");
        target.checkLayout = finder.castView(view, R.id.check_layout, "field 'checkLayout'");
        view = finder.findRequiredView(source, R.id.forget_pass_tv, "field 'forgetPassTv' and method 'forgetPassTvClick'");
        target.forgetPassTv = finder.castView(view, R.id.forget_pass_tv, "field 'forgetPassTv'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.forgetPassTvClick();
                    }
                });
        // Debouncing matters most here, because loginSubmitBtnClick hands a request to the
        // presenter each time validation passes.
        view = finder.findRequiredView(source, R.id.login_submit_btn, "field 'loginSubmitBtn' and method 'loginSubmitBtnClick'");
        target.loginSubmitBtn = finder.castView(view, R.id.login_submit_btn, "field 'loginSubmitBtn'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.loginSubmitBtnClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.account_line, "field 'accountLine'");
        target.accountLine = finder.castView(view, R.id.account_line, "field 'accountLine'");
        view = finder.findRequiredView(source, R.id.error_login_img, "field 'errorLoginImg'");
        target.errorLoginImg = finder.castView(view, R.id.error_login_img, "field 'errorLoginImg'");
        view = finder.findRequiredView(source, R.id.label_pass_img, "field 'labelPassImg'");
        target.labelPassImg = finder.castView(view, R.id.label_pass_img, "field 'labelPassImg'");
        view = finder.findRequiredView(source, R.id.error_pass_img, "field 'errorPassImg'");
        target.errorPassImg = finder.castView(view, R.id.error_pass_img, "field 'errorPassImg'");
        view = finder.findRequiredView(source, R.id.check_code_img, "field 'checkCodeImg'");
        target.checkCodeImg = finder.castView(view, R.id.check_code_img, "field 'checkCodeImg'");
        // Clicking the refresh icon requests a new captcha through refreshSecure.
        view = finder.findRequiredView(source, R.id.secure_check_refresh_IV, "field 'secureCheckRefreshIV' and method 'refreshSecure'");
        target.secureCheckRefreshIV = finder.castView(view, R.id.secure_check_refresh_IV, "field 'secureCheckRefreshIV'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.refreshSecure();
                    }
                });
        view = finder.findRequiredView(source, R.id.error_verify_img, "field 'errorVerifyImg'");
        target.errorVerifyImg = finder.castView(view, R.id.error_verify_img, "field 'errorVerifyImg'");
        view = finder.findRequiredView(source, R.id.error_verify_notice, "field 'errorVerifyNotice'");
        target.errorVerifyNotice = finder.castView(view, R.id.error_verify_notice, "field 'errorVerifyNotice'");
    }

    /**
     * Only the fields are cleared. Listeners already attached keep a reference to target until the
     * views themselves are released.
     */
    @Override
    public void unbind(T target) {
        // After this, fragment code that touches these fields sees null, which is why the
        // fragment's focus handlers test their field first.
        target.accountEt = null;
        target.accountCloseBtn = null;
        target.accountNotice = null;
        target.passEt = null;
        target.passCloseBtn = null;
        target.showPassBtn = null;
        target.passNotice = null;
        target.checkCodeEt = null;
        target.secureCheckPicIV = null;
        target.checkLayout = null;
        target.forgetPassTv = null;
        target.loginSubmitBtn = null;
        target.accountLine = null;
        target.errorLoginImg = null;
        target.labelPassImg = null;
        target.errorPassImg = null;
        target.checkCodeImg = null;
        target.secureCheckRefreshIV = null;
        target.errorVerifyImg = null;
        target.errorVerifyNotice = null;
    }
}
