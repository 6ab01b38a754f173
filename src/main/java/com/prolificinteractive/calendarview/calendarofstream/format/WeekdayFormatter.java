package com.prolificinteractive.calendarview.calendarofstream.format;

import com.prolificinteractive.calendarview.calendarofstream.CalendarUtils;

/**
 * Format weekday labels
 */
public interface WeekdayFormatter {
    /**
     * Built once, so every user of DEFAULT shares one instance and its calendar.
     */
    WeekdayFormatter DEFAULT = new CalendarWeekdayFormatter(CalendarUtils.getInstance());

    /**
     * Get the label for a particular day. Calendar.SUNDAY will return the 1st day of the week
     * @param dayOfWeek a day of the week, based on {@link java.util.Calendar#DAY_OF_WEEK} starting with 1
     * @return label to display for day of week
     */
    CharSequence getWeekdayLabel(int dayOfWeek);
}
