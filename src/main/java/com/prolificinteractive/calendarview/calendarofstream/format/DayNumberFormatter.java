package com.prolificinteractive.calendarview.calendarofstream.format;

/**
 * Formatter for the day numbers on the calendar
 */
public interface DayNumberFormatter {
    /**
     * Shared instance that renders plain day-of-month numbers.
     */
    DayNumberFormatter DEFAULT = new DayOfMonthFormatter();
}
