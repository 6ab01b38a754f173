/*
 * Gives the month-mode pager its pages. createView builds a MonthView for the month at a position,
 * and createRangeIndex supplies a MonthRange that counts whole months from the minimum date's
 * month to the maximum date's month and maps positions to months and back.
 */
package com.prolificinteractive.calendarview.calendarofstream;

import android.support.annotation.NonNull;

/**
 * Pages of one month each.
 */
class MonthPagerAdapter extends CalendarPagerAdapter {

    MonthPagerAdapter(MaterialCalendarView view) {
        super(view);
    }

    @Override
    protected CalendarPagerView createView(int position) {
        return new MonthView(calendarView, getDayAt(position), calendarView.getFirstDayOfWeek());
    }

    @Override
    protected DateRangeIndex createRangeIndex(CalendarDay minDate, CalendarDay maxDate) {
        return new MonthRange(minDate, maxDate);
    }

    /**
     * Page 0 is the month of minDate; each page after it is one month later.
     */
    static class MonthRange implements DateRangeIndex {

        private final CalendarDay firstMonth;
        private final int monthCount;

        MonthRange(@NonNull CalendarDay minDate, @NonNull CalendarDay maxDate) {
            firstMonth = CalendarDay.from(minDate.getYear(), minDate.getMonth(), 1);
            // This must follow the firstMonth assignment, because indexOf reads it. For example, a
            // first month of 10 in year Y and a maxDate in month 1 of year Y+1 give 12 + 1 - 10 =
            // 3, so there are 4 pages.
            monthCount = indexOf(maxDate) + 1;
        }

        @Override
        public int getCount() {
            return monthCount;
        }

        @Override
        public int indexOf(CalendarDay day) {
            // The day of the month plays no part, so every day of a month maps to the same page.
            return (day.getYear() - firstMonth.getYear()) * 12 + day.getMonth() - firstMonth.getMonth();
        }

        @Override
        public CalendarDay getItem(int position) {
            // Months run from 0 to 11 here: position 3 from month 10 gives 13, which becomes year
            // Y+1, month 1.
            int months = firstMonth.getMonth() + position;
            return CalendarDay.from(firstMonth.getYear() + months / 12, months % 12, 1);
        }
    }
}
