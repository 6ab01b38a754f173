/*
 * Holds one BindPhoneActivity, supplied through the static create factory because the constructor
 * is private, and forwards every click, with the clicked view, to that activity's onBackClick.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.view.View;

final class BindPhoneClickListener implements View.OnClickListener {
  private final BindPhoneActivity activity;

  private BindPhoneClickListener(BindPhoneActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(BindPhoneActivity activity) {
    return new BindPhoneClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }
}
