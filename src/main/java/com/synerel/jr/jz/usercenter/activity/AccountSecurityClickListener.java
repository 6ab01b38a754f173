/*
 * Forwards every click on the view it is attached to into AccountSecruityActivity.onBackClick,
 * holding only the activity that was passed to the static create factory.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.view.View;

final class AccountSecurityClickListener implements View.OnClickListener {
  private final AccountSecruityActivity activity;

  private AccountSecurityClickListener(AccountSecruityActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AccountSecruityActivity activity) {
    return new AccountSecurityClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }
}
