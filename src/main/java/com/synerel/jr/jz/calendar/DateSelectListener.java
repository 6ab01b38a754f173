/*
 * Bridges the calendar widget's date-selection callback to a CalendarFragment. create wraps the
 * fragment, and each onDateSelected call passes the widget, the day and the selected flag
 * unchanged to the fragment's _lambda$init$1 method.
 */
package com.synerel.jr.jz.calendar;

import com.prolificinteractive.calendarview.calendarofstream.CalendarDay;
import com.prolificinteractive.calendarview.calendarofstream.MaterialCalendarView;
import com.prolificinteractive.calendarview.calendarofstream.OnDateSelectedListener;

final class DateSelectListener implements OnDateSelectedListener {

    private final CalendarFragment fragment;

    private DateSelectListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public static OnDateSelectedListener create(CalendarFragment fragment) {
        return new DateSelectListener(fragment);
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        fragment._lambda$init$1(widget, date, selected);
    }
}
