/*
 * Routes every click it receives to ModifyPwdActivity.onBackClick, passing the clicked view along.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.view.View;

final class ModifyPwdClickListener implements View.OnClickListener {
    private final ModifyPwdActivity modifyPwdActivity;
    private ModifyPwdClickListener(ModifyPwdActivity modifyPwdActivity) {
        this.modifyPwdActivity = modifyPwdActivity;
    }

    /**
     * This factory is the only way to build one, because the constructor is private, and the
     * result is typed as View.OnClickListener.
     */
    public static View.OnClickListener create(ModifyPwdActivity modifyPwdActivity) {
        return new ModifyPwdClickListener(modifyPwdActivity);
    }

    @Override
    public void onClick(View v) {
        modifyPwdActivity.onBackClick(v);
    }
}
