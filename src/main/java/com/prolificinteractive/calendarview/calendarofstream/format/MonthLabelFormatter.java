/*
 * Builds a title from the year, a space, and then a caller-supplied month label picked by the
 * day's month index.
 */
package com.prolificinteractive.calendarview.calendarofstream.format;

import android.text.SpannableStringBuilder;

import com.prolificinteractive.calendarview.calendarofstream.CalendarDay;

/**
 * Format dates with the year prefix then the month label.
 */

public class MonthLabelFormatter implements DayFormatter {

    private final CharSequence[] monthLabels;

    public MonthLabelFormatter(CharSequence[] monthLabels) {
        if (monthLabels == null) {
            throw new IllegalArgumentException("Label array cannot be null");
        }
        // At least 12 labels are needed because getMonth() indexes the array directly, so getMonth
        // 2 reads monthLabels[2]. Any entries past the twelfth are never read.
        if (monthLabels.length < 12) {
            throw new IllegalArgumentException("Label array is too short");
        }
        this.monthLabels = monthLabels;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        // SpannableStringBuilder keeps any spans carried by the month labels.
        return new SpannableStringBuilder()
                .append(String.valueOf(day.getYear()))
                .append(" ")
                .append(monthLabels[day.getMonth()]);
    }
}
