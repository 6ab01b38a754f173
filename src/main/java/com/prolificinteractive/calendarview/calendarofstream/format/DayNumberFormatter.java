package com.prolificinteractive.calendarview.calendarofstream.format;

import android.support.annotation.NonNull;

import com.prolificinteractive.calendarview.calendarofstream.CalendarDay;

/**
 * Formatter for the day numbers on the calendar
 */
public interface DayNumberFormatter {
    /**
     * Shared instance that renders plain day-of-month numbers.
     */
    DayNumberFormatter DEFAULT = new DayOfMonthFormatter();

    @NonNull
    String formatDay(@NonNull CalendarDay day);
}
