package com.prolificinteractive.calendarview.calendarofstream;

/**
 * Called when the stream calendar pages to another month (or week); date is the first day shown.
 */
public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
