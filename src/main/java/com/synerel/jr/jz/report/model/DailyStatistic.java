/*
 * Serializable expense and income totals for one day number, with chaining setters and public
 * fields that default to 0.
 */
package com.synerel.jr.jz.report.model;

import java.io.Serializable;

public class DailyStatistic implements Serializable {
    /**
     * Holds whatever day number the caller sets, and nothing here checks its range.
     */
    public int day;
    public double expense;
    public double income;

    public int getDay() {
        return day;
    }

    public DailyStatistic setDay(int day) {
        this.day = day;
        return this;
    }

    public double getExpense() {
        return expense;
    }

    public DailyStatistic setExpense(double expense) {
        this.expense = expense;
        return this;
    }

    public double getIncome() {
        return income;
    }

    public DailyStatistic setIncome(double income) {
        this.income = income;
        return this;
    }
}
