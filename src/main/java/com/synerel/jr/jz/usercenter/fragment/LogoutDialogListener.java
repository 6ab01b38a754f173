/*
 * Adapter from DialogActionListener to UserCenterFragment: each dialog action, with the dialog and
 * both choice flags unchanged, is passed to onLogoutDialogAction; the private constructor leaves
 * of() as the sole way to build one.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.app.Dialog;

import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;

final class LogoutDialogListener implements DialogActionListener {
  private final UserCenterFragment fragment;

  private LogoutDialogListener(UserCenterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDialogAction(Dialog dialog, boolean firstChoice, boolean secondChoice) {
    fragment.onLogoutDialogAction(dialog,firstChoice,secondChoice);
  }

  public static DialogActionListener of(UserCenterFragment fragment) {
    return new LogoutDialogListener(fragment);
  }
}
