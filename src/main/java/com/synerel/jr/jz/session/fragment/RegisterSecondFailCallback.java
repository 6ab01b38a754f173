/*
 * On any action from the second-step registration failure dialog, broadcasts a SessionData message
 * on the default EventBus, finishes the fragment's host activity and cancels the dialog, ignoring
 * both flags.
 */
package com.synerel.jr.jz.session.fragment;

import android.app.Dialog;

import com.synerel.jr.jz.session.SessionData;
import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;

import org.greenrobot.eventbus.EventBus;

final class RegisterSecondFailCallback implements DialogActionListener {
    private final RegisterSecondFragment fragment;

    private RegisterSecondFailCallback(RegisterSecondFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogActionListener create(RegisterSecondFragment fragment) {
        return new RegisterSecondFailCallback(fragment);
    }

    @Override
    public void onDialogAction(Dialog dialog, boolean isCancel, boolean isUrl) {
        // Posting first lets subscribers react before the activity starts finishing.
        EventBus.getDefault().post(new SessionData("register second fail"));
        fragment.getActivity().finish();
        dialog.cancel();
    }
}
