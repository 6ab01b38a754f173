package com.synerel.jr.jz.usercenter;

/**
 * Holds a budget action and its budget text; neither can be changed after construction.
 */
public class BudgetEvent {

    private String action;
    private String budget;

    public BudgetEvent(String action, String budget) {
        this.action = action;
        this.budget = budget;
    }

    public String getAction() {
        return action;
    }

    public String getBudget() {
        return budget;
    }
}
