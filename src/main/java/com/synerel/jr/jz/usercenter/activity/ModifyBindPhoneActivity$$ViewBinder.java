/*
 * Binds ModifyBindPhoneActivity's layout views into its package-private fields and connects their
 * listeners. The three clickable views get debounced click handlers that call sendCode,
 * refreshSecure and toBindPhonePage. The two edit texts get focus listeners that call noticeCode
 * and inputCheckCode. super.bind runs first so the base activity's bindings exist; unbind clears
 * every field set here after super.unbind.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity$$ViewBinder;

public class ModifyBindPhoneActivity$$ViewBinder<T extends ModifyBindPhoneActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error naming the quoted field and method if the id is
        // missing from the layout. Every view here must therefore exist in
        // activity_modify_bind_phone.
        view = finder.findRequiredView(source, R.id.notice_codetext, "field 'noticeText'");
        target.noticeText = finder.castView(view, R.id.notice_codetext, "field 'noticeText'");
        view = finder.findRequiredView(source, R.id.verti_btn, "field 'vertiBtn' and method 'sendCode'");
        target.vertiBtn = finder.castView(view, R.id.verti_btn, "field 'vertiBtn'");
        // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap does not send
        // two code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendCode();
            }
        });

        view = finder.findRequiredView(source, R.id.message_verti_et, "field 'message_et' and method 'noticeCode'");
        target.message_et = finder.castView(view, R.id.message_verti_et, "field 'message_et'");
        // Fires on both gaining and losing focus, and the boolean is not passed on. noticeCode
        // therefore checks hasFocus itself.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.noticeCode();
            }
        });

        view = finder.findRequiredView(source, R.id.notice_number_noexit, "field 'noticeNumberErr'");
        target.noticeNumberErr = finder.castView(view, R.id.notice_number_noexit, "field 'noticeNumberErr'");


        view = finder.findRequiredView(source, R.id.check_code_et, "field 'checkCodeEt' and method 'inputCheckCode'");
        target.checkCodeEt = finder.castView(view, R.id.check_code_et, "field 'checkCodeEt'");
        // Same focus wiring as above. inputCheckCode decides for itself whether focus was lost.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.inputCheckCode();
            }
        });

        view = finder.findRequiredView(source, R.id.secure_check_pic_IV, "field 'secureCheckPicIV'");
        target.secureCheckPicIV = finder.castView(view, R.id.secure_check_pic_IV, "field 'secureCheckPicIV'");

        view = finder.findRequiredView(source, R.id.secure_check_refresh_IV, "field 'secureCheckRefreshIV' and method 'refreshSecure'");
        target.secureCheckRefreshIV = finder.castView(view, R.id.secure_check_refresh_IV, "field 'secureCheckRefreshIV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refreshSecure();
            }
        });

        view = finder.findRequiredView(source, R.id.error_verify_img, "field 'errorVerifyImg'");
        target.errorVerifyImg = finder.castView(view, R.id.error_verify_img, "field 'errorVerifyImg'");
        view = finder.findRequiredView(source, R.id.error_verify_notice, "field 'errorVerifyNotice'");
        target.errorVerifyNotice = finder.castView(view, R.id.error_verify_notice, "field 'errorVerifyNotice'");

        view = finder.findRequiredView(source, R.id.modify_phone_finish, "field 'modify_phone_finish' and method 'toBindPhonePage'");
        target.modify_phone_finish = finder.castView(view, R.id.modify_phone_finish, "field 'modify_phone_finish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toBindPhonePage();
            }
        });
        // Kept as a plain View with no cast, since only its visibility is toggled.
        view = finder.findRequiredView(source, R.id.line_next, "field 'lineView'");
        target.lineView = view;

        view = finder.findRequiredView(source, R.id.iv_noexit_arrow, "field 'errorArrow'");
        target.errorArrow = finder.castView(view, R.id.iv_noexit_arrow, "field 'errorArrow'");
        // The two container views are assigned straight from findRequiredView, without the local
        // variable or a cast.
        target.mSecureContain = finder.findRequiredView(source, R.id.secure_contain, "field 'mSecureContain'");
        target.etCotain = finder.findRequiredView(source, R.id.et_contain, "field 'etCotain'");
    }

    /**
     * Nulls every view reference so the activity stops holding views after unbinding. The
     * listeners set on the views are left in place.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.noticeText = null;
        target.vertiBtn = null;
        target.message_et = null;
        target.noticeNumberErr = null;
        target.checkCodeEt = null;
        target.secureCheckPicIV = null;
        target.secureCheckRefreshIV = null;
        target.errorVerifyImg = null;
        target.errorVerifyNotice = null;
        target.modify_phone_finish = null;
        target.lineView = null;
        target.errorArrow = null;
        target.mSecureContain = null;
        target.etCotain = null;
    }
}
