/*
 * Interface for turning a CalendarDay into display text, such as a title.
 */
package com.prolificinteractive.calendarview.calendarofstream.format;

import com.prolificinteractive.calendarview.calendarofstream.CalendarDay;

/**
 * Format days for display
 */
public interface DayFormatter {
    CharSequence format(CalendarDay day);
}
