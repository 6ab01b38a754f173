/*
 * Holds one BudgetActivity, given through the static create factory because the constructor is
 * private, and forwards each click to it, passing the clicked view through unchanged.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.view.View;

/**
 * Passes every click to BudgetActivity.onCloseBudgetClick, unlike BudgetClickListener, which calls
 * onBackClick.
 */
final class BudgetAltClickListener implements View.OnClickListener {
  private final BudgetActivity activity;

  private BudgetAltClickListener(BudgetActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(BudgetActivity activity) {
    return new BudgetAltClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCloseBudgetClick(view);
  }
}
