/*
 * Looks up the account-security screen's views in the given source and stores each in the matching
 * field of the target fragment. Three of those views are also wired to the fragment's click
 * methods. bind must run after the layout exists and before the fields are read, and unbind clears
 * the same five fields. Every lookup is required, so a layout missing any of the ids fails inside
 * bind instead of leaving a field null.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;

public class AccountSecruityFragment$$ViewBinder<T extends com.synerel.jr.jz.usercenter.fragment.AccountSecruityFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, and the quoted text names the field and method so
        // that a failed lookup says which binding needed it.
        View view;
        view = finder.findRequiredView(source, R.id.container_login_pass, "field 'containerLoginPass' and method 'containerLoginPassClick'");
        target.containerLoginPass = finder.castView(view, R.id.container_login_pass, "field 'containerLoginPass'");
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap reaches containerLoginPassClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.containerLoginPassClick();
          }
        });
        view = finder.findRequiredView(source, R.id.container_bind_phone, "field 'containerBindPhone' and method 'containerBindPhoneClick'");
        target.containerBindPhone = finder.castView(view, R.id.container_bind_phone, "field 'containerBindPhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.containerBindPhoneClick();
          }
        });
        view = finder.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'btnSwitchClick'");
        target.btnSwitch = finder.castView(view, R.id.btn_switch, "field 'btnSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.btnSwitchClick();
          }
        });
        view = finder.findRequiredView(source, R.id.container_gusture_pass, "field 'containerGusturePass'");
        target.containerGusturePass = finder.castView(view, R.id.container_gusture_pass, "field 'containerGusturePass'");
        view = finder.findRequiredView(source, R.id.tv_bind_phone_num, "field 'bindPhoneNumTv'");
        target.bindPhoneNumTv = finder.castView(view, R.id.tv_bind_phone_num, "field 'bindPhoneNumTv'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on the views.
        target.containerLoginPass = null;
        target.containerBindPhone = null;
        target.btnSwitch = null;
        target.containerGusturePass = null;
        target.bindPhoneNumTv = null;
    }
}
