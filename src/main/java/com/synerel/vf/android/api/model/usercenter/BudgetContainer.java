package com.synerel.vf.android.api.model.usercenter;

/**
 * Budget answer: the budget the server keeps after the update.
 */
public class BudgetContainer {

    private Budget budget;

    public Budget getBudget() {
        return budget;
    }

    @Override
    public String toString() {
        return "BudgetContainer{budget=" + budget + "}";
    }
}
