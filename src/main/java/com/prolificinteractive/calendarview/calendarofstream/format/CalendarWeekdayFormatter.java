/*
 * Turns a Calendar weekday number into its short localized name by setting that weekday on a held
 * Calendar and asking it for the display name.
 */
package com.prolificinteractive.calendarview.calendarofstream.format;

import com.prolificinteractive.calendarview.calendarofstream.CalendarUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Format labels based on a calendar
 */
public class CalendarWeekdayFormatter implements WeekdayFormatter {

    private final Calendar calendar;

    public CalendarWeekdayFormatter(Calendar calendar) {
        this.calendar = calendar;
    }

    public CalendarWeekdayFormatter() {
        this(CalendarUtils.getInstance());
    }

    @Override
    public CharSequence getWeekdayLabel(int dayOfWeek) {
        // This mutates the held calendar, so a Calendar passed to the constructor has its weekday
        // changed by each call. The name uses the locale current at call time.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
