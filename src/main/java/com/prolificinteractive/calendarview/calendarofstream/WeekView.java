/*
 * Builds a one-row page of DEFAULT_DAYS_IN_WEEK day cells for the week given by firstViewDay, with
 * every cell enabled.
 */
package com.prolificinteractive.calendarview.calendarofstream;

import android.annotation.SuppressLint;

import java.util.Calendar;
import java.util.Collection;

/**
 * A page of one week; all seven days belong to it.
 */
@SuppressLint("ViewConstructor")
public class WeekView extends CalendarPagerView {

    public WeekView(MaterialCalendarView view, CalendarDay firstViewDay, int firstDayOfWeek) {
        super(view, firstViewDay, firstDayOfWeek);
    }

    @Override
    protected void buildDayViews(Collection<DayView> dayViews, Calendar calendar) {
        for (int day = 0; day < DEFAULT_DAYS_IN_WEEK; day++) {
            addDayView(dayViews, calendar);
        }
    }

    @Override
    protected boolean isDayEnabled(CalendarDay day) {
        // Unlike MonthView, a week that crosses two months keeps all its days enabled.
        return true;
    }

    @Override
    protected int getRows() {
        // One row, matching the single loop in buildDayViews.
        return 1;
    }
}
