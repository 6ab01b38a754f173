package com.synerel.jr.jz.usercenter.contract;

public interface BudgetContract {

    interface Presenter extends com.synerel.jr.jz.common.Startable {
        /**
         * Saves the amount for the month; openBudget turns the budget on.
         */
        void saveBudget(String amount, String budgetMonth);
        void openBudget();
    }

    interface BudgetView extends com.synerel.jr.jz.common.ActiveView<Presenter>{
        void showContainer(int mode, String budget);
        void onBudgetSaved(boolean success, String message);
    }
}
