/*
 * Holds one month's budget summary: the month, the budget amount, what is left of it, and the
 * month's expense and income, all as strings. It also holds an int that picks which of the four
 * budget views to show. The fields are public and also have plain accessors, so both routes reach
 * the same values.
 */
package com.synerel.jr.jz.homepage.model;

public class BudgetBean {

    /**
     * These are the values for budgetViewType. The setter accepts any int, and a new bean starts
     * at 0, the null type.
     */
    public static final int BUDGET_VIEW_NULL_TYPE = 0;
    public static final int BUDGET_VIEW_SET_TYPE = 1;
    public static final int BUDGET_VIEW_SHOW_TYPE = 2;
    public static final int BUDGET_VIEW_CLOSED_TYPE = 3;

    public String currentMonth;

    public String curMonthBudgetAmount;
    /**
     * The left amount is stored on its own and is not computed here from the budget and the
     * expense.
     */
    public String curMonthBudgetLeftAmount;

    public String curMonthExpenseAmount;
    public String curMonthIncomeAmount;

    public int budgetViewType;

    public String getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(String currentMonth) {
        this.currentMonth = currentMonth;
    }

    public String getCurMonthBudgetAmount() {
        return curMonthBudgetAmount;
    }

    public void setCurMonthBudgetAmount(String curMonthBudgetAmount) {
        this.curMonthBudgetAmount = curMonthBudgetAmount;
    }

    public String getCurMonthBudgetLeftAmount() {
        return curMonthBudgetLeftAmount;
    }

    public void setCurMonthBudgetLeftAmount(String curMonthBudgetLeftAmount) {
        this.curMonthBudgetLeftAmount = curMonthBudgetLeftAmount;
    }

    public String getCurMonthExpenseAmount() {
        return curMonthExpenseAmount;
    }

    public void setCurMonthExpenseAmount(String curMonthExpenseAmount) {
        this.curMonthExpenseAmount = curMonthExpenseAmount;
    }

    public String getCurMonthIncomeAmount() {
        return curMonthIncomeAmount;
    }

    public void setCurMonthIncomeAmount(String curMonthIncomeAmount) {
        this.curMonthIncomeAmount = curMonthIncomeAmount;
    }

    public int getBudgetViewType() {
        return budgetViewType;
    }

    public void setBudgetViewType(int budgetViewType) {
        this.budgetViewType = budgetViewType;
    }
}
