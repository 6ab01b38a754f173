package com.prolificinteractive.calendarview.calendarofstream;

/**
 * The income and expense totals of one day, as the stream calendar shows them under the day.
 */
public class CalendarBill {

    private final CalendarDay calendarDay;
    private final String income;
    private final String expense;

    public CalendarBill(CalendarDay calendarDay, String income, String expense) {
        this.calendarDay = calendarDay;
        this.income = income;
        this.expense = expense;
    }

    public CalendarDay getCalendarDay() {
        return calendarDay;
    }

    public String getIncome() {
        return income;
    }

    public String getExpense() {
        return expense;
    }

    public boolean hasIncome() {
        return isNonZero(income);
    }

    public boolean hasExpense() {
        return isNonZero(expense);
    }

    /**
     * A day is marked when its income or its expense is not zero.
     */
    public boolean hasBill() {
        return hasIncome() || hasExpense();
    }

    private static boolean isNonZero(String amount) {
        if (amount == null) {
            return false;
        }
        try {
            return Double.parseDouble(amount) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
