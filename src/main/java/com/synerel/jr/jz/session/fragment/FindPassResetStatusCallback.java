/*
 * Forwards each action from the password-reset failure dialog to
 * FindPassResetFragment.onResetPassFailDialogAction, passing the dialog and both flags unchanged.
 * Instances come only from create, because the constructor is private.
 */
package com.synerel.jr.jz.session.fragment;

import android.app.Dialog;

import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;

final class FindPassResetStatusCallback implements DialogActionListener {
    private final FindPassResetFragment fragment;

    private FindPassResetStatusCallback(FindPassResetFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogActionListener create(FindPassResetFragment fragment) {
        return new FindPassResetStatusCallback(fragment);
    }

    @Override
    public void onDialogAction(Dialog dialog, boolean isCancel, boolean isUrl) {
        fragment.onResetPassFailDialogAction(dialog, isCancel, isUrl);
    }
}
