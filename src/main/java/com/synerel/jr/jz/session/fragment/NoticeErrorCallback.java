/*
 * Adapts a FindPassInputAccountFragment to the DialogActionListener interface: create wraps the
 * fragment, and each dialog action is passed unchanged, with the dialog and both flags, to the
 * fragment's own onDialogAction.
 */
package com.synerel.jr.jz.session.fragment;

import android.app.Dialog;

import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;

final class NoticeErrorCallback implements DialogActionListener {
  private final FindPassInputAccountFragment fragment;

  private NoticeErrorCallback(FindPassInputAccountFragment fragment) {
    this.fragment = fragment;
  }

  public static DialogActionListener create(FindPassInputAccountFragment fragment) {
    return new NoticeErrorCallback(fragment);
  }

  @Override
  public void onDialogAction(Dialog dialog, boolean positive, boolean neutral) {
    this.fragment.onDialogAction(dialog, positive, neutral);
  }
}
