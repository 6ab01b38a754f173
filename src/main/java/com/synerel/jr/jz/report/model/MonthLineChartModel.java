/*
 * Holds a month's income and expense points and totals, and derives the largest income and largest
 * expense point values on first request. The setters return this for chaining. The point lists are
 * stored as given and may be null.
 */
package com.synerel.jr.jz.report.model;

import java.io.Serializable;
import java.util.List;

/**
 * Income and expense points for one month's line chart, plus the month's income and expense totals.
 */
public class MonthLineChartModel implements Serializable {
    public int year;
    public int month;
    public double totalIncome;
    public double totalExpense;
    public List<ChartPoint> incomePoints;
    public List<ChartPoint> expensePoints;
    /**
     * 0 means not yet computed. getIncomeMax fills it on first use and caches it.
     */
    public double incomeMax;
    public double expenseMax;

    public MonthLineChartModel(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public MonthLineChartModel setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
        return this;
    }

    public double getTotalExpense() {
        return totalExpense;
    }

    public MonthLineChartModel setTotalExpense(double totalExpense) {
        this.totalExpense = totalExpense;
        return this;
    }

    public int getYear() {
        return year;
    }

    public MonthLineChartModel setYear(int year) {
        this.year = year;
        return this;
    }

    public int getMonth() {
        return month;
    }

    public MonthLineChartModel setMonth(int month) {
        this.month = month;
        return this;
    }

    public List<ChartPoint> getIncomePoints() {
        return incomePoints;
    }

    public MonthLineChartModel setIncomePoints(List<ChartPoint> incomepoints) {
        this.incomePoints = incomepoints;
        return this;
    }

    public List<ChartPoint> getExpensePoints() {
        return expensePoints;
    }

    public MonthLineChartModel setExpensePoints(List<ChartPoint> expensePoints) {
        this.expensePoints = expensePoints;
        return this;
    }

    public double getIncomeMax() {
        // A positive cached maximum is returned as it is, even if incomePoints has been replaced
        // since.
        if (incomeMax > 0) {
            return incomeMax;
        } else {
            if (incomePoints == null || incomePoints.size() == 0) {
                return 0;
            }
            // The scan starts from the current value, 0, so the result is never below 0. Values 3,
            // 8 and 5 give 8, while all-negative values give 0 and are rescanned on each call.
            for (ChartPoint entry : incomePoints) {
                incomeMax = incomeMax > entry.getValue() ? incomeMax : entry.getValue();
            }
            return incomeMax;
        }
    }

    public double getExpenseMax() {
        // Same caching and zero floor as getIncomeMax, applied to expensePoints.
        if (expenseMax > 0) {
            return expenseMax;
        } else {
            if (expensePoints == null || expensePoints.size() == 0) {
                return 0;
            }
            for (ChartPoint entry : expensePoints) {
                expenseMax = expenseMax > entry.getValue() ? expenseMax : entry.getValue();
            }
            return expenseMax;
        }
    }
}
