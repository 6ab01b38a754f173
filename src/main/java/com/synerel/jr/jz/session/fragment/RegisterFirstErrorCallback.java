/*
 * Handles any action on the first registration step's error dialog by asking RegisterFirstFragment
 * to refresh verification and then cancelling the dialog. Both flags are ignored, so every action
 * ends the same way.
 */
package com.synerel.jr.jz.session.fragment;

import android.app.Dialog;

import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;

final class RegisterFirstErrorCallback implements DialogActionListener {
    private final RegisterFirstFragment fragment;

    private RegisterFirstErrorCallback(RegisterFirstFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogActionListener create(RegisterFirstFragment fragment) {
        return new RegisterFirstErrorCallback(fragment);
    }

    @Override
    public void onDialogAction(Dialog dialog, boolean isCancel, boolean isUrl) {
        fragment.toRefreshVerify();
        dialog.cancel();
    }
}
