/*
 * Builds a month page as a fixed grid of six week rows and enables only the cells whose day falls
 * in the same month as the page's first view day.
 */
package com.prolificinteractive.calendarview.calendarofstream;

import android.annotation.SuppressLint;

import java.util.Calendar;
import java.util.Collection;

/**
 * A page of one month, always six weeks tall; firstViewDay is the 1st of the month.
 */
@SuppressLint("ViewConstructor")
class MonthView extends CalendarPagerView {

    static final int MAX_WEEKS = 6;

    public MonthView(MaterialCalendarView view, CalendarDay month, int firstDayOfWeek) {
        super(view, month, firstDayOfWeek);
    }

    @Override
    protected void buildDayViews(Collection<DayView> dayViews, Calendar calendar) {
        // There are six rows even for months that fit in fewer, so every month page has the height
        // that getRows reports.
        for (int r = 0; r < MAX_WEEKS; r++) {
            for (int i = 0; i < DEFAULT_DAYS_IN_WEEK; i++) {
                addDayView(dayViews, calendar);
            }
        }
    }

    @Override
    protected boolean isDayEnabled(CalendarDay day) {
        // Cells whose day lies outside the first view day's month return false.
        return day.isSameMonth(getFirstViewDay());
    }

    @Override
    protected int getRows() {
        return MAX_WEEKS;
    }
}
