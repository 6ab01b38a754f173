/*
 * Forwards each dialog action to the wrapped BudgetActivity's handleDialogAction, passing the
 * dialog and both flags through unchanged.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.app.Dialog;

import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;

final class BudgetDialogListener implements DialogActionListener{
    private final BudgetActivity budgetActivity;


    private BudgetDialogListener(BudgetActivity budgetActivity) {
        this.budgetActivity = budgetActivity;

    }

    /**
     * Callers can build the listener only through this factory, because the constructor is
     * private, and they get it typed as the interface.
     */
    public static DialogActionListener create(BudgetActivity budgetActivity){
        return new BudgetDialogListener(budgetActivity);
    }

    @Override
    public void onDialogAction(Dialog dialog, boolean cancelDialog, boolean closeBudget) {
       budgetActivity.handleDialogAction(dialog, cancelDialog, closeBudget);
    }
}
