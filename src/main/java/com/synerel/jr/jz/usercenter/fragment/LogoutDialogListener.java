package com.synerel.jr.jz.usercenter.fragment;

import android.app.Dialog;

import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;

import java.lang.invoke.LambdaForm$Hidden;

final class LogoutDialogListener implements DialogActionListener {
  private final UserCenterFragment fragment;

  private LogoutDialogListener(UserCenterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @LambdaForm$Hidden
  public void onDialogAction(Dialog dialog, boolean firstChoice, boolean secondChoice) {
    fragment._lambda$logoutTvClick$47(dialog,firstChoice,secondChoice);
  }

  public static DialogActionListener of(UserCenterFragment fragment) {
    return new LogoutDialogListener(fragment);
  }
}
