/*
 * Formats a day as its day-of-month number without padding, so the fifth renders as "5".
 * DayNumberFormatter.DEFAULT is an instance of this class.
 */
package com.prolificinteractive.calendarview.calendarofstream.format;

import android.support.annotation.NonNull;

import com.prolificinteractive.calendarview.calendarofstream.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formatter that renders the day number in the form of 'd'
 */
public class DayOfMonthFormatter implements DayNumberFormatter {

    /**
     * The locale is fixed when the formatter is built.
     */
    private final DateFormat dayFormat = new SimpleDateFormat("d", Locale.getDefault());

    @NonNull
    public String formatDay(@NonNull CalendarDay day) {
        return dayFormat.format(day.getDate());
    }
}
