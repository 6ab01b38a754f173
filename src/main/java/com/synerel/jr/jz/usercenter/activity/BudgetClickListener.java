/*
 * Holds one BudgetActivity from the static create factory and forwards every click, with the
 * clicked view, to its onBackClick.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.view.View;

final class BudgetClickListener implements View.OnClickListener {
  private final BudgetActivity activity;

  private BudgetClickListener(BudgetActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(BudgetActivity activity) {
    return new BudgetClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }
}
