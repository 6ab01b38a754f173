/*
 * Relays every action on the login status dialog to LoginFragment.onLoginStatusDialogAction with
 * the same dialog and flags, so the fragment decides what happens; instances come only from
 * create.
 */
package com.synerel.jr.jz.session.fragment;

import android.app.Dialog;

import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;

final class LoginStatusCallback implements DialogActionListener {
    private final LoginFragment fragment;

    private LoginStatusCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogActionListener create(LoginFragment fragment) {
        return new LoginStatusCallback(fragment);
    }

    @Override
    public void onDialogAction(Dialog dialog, boolean isCancel, boolean isUrl) {
        fragment.onLoginStatusDialogAction(dialog, isCancel, isUrl);
    }
}
