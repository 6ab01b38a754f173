package com.prolificinteractive.calendarview.calendarofstream;

import android.support.annotation.NonNull;

/**
 * Called when a day is selected in the stream calendar, by a click or by
 * {@link MaterialCalendarView#setDateSelected}.
 */
public interface OnDateSelectedListener {
    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
