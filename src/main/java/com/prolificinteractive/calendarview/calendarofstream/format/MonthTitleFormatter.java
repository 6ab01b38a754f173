/*
 * Formats a day as its standalone full month name followed by the four-digit year, in the default
 * locale fixed at construction.
 */
package com.prolificinteractive.calendarview.calendarofstream.format;

import com.prolificinteractive.calendarview.calendarofstream.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Default title formatter
 */
public class MonthTitleFormatter implements DayFormatter {

    private final DateFormat monthFormat = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());

    @Override
    public CharSequence format(CalendarDay day) {
        return monthFormat.format(day.getDate());
    }
}
