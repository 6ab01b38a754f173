package com.prolificinteractive.materialcalendarview;

/**
 * Callback about whether the shown month is the current month
 */
public interface OnCurrentMonthListener {
    /**
     * Receives true when the shown month is the current month.
     */
    boolean isCurrentMonth(boolean currentMonth);
}
