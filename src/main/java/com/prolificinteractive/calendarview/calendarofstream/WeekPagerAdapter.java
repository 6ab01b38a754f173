/*
 * Pages the calendar by week. The adapter builds one WeekView per page and uses WeekRange to map
 * between page positions and days. WeekRange moves the minimum date back to the first day of its
 * week, counts whole weeks up to the maximum date, and turns a position into a week start day by
 * adding multiples of seven days.
 */
package com.prolificinteractive.calendarview.calendarofstream;

import android.support.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class WeekPagerAdapter extends CalendarPagerAdapter {

    public WeekPagerAdapter(MaterialCalendarView view) {
        super(view);
    }

    @Override
    protected CalendarPagerView createView(int position) {
        return createWeekView(position);
    }

    protected WeekView createWeekView(int position) {
        return new WeekView(calendarView, getDayAt(position), calendarView.getFirstDayOfWeek());
    }

    @Override
    protected DateRangeIndex createRangeIndex(CalendarDay minDate, CalendarDay maxDate) {
        return new WeekRange(minDate, maxDate, calendarView.getFirstDayOfWeek());
    }

    /**
     * Helper for using weeks
     */
    public static class WeekRange implements DateRangeIndex {

        private final CalendarDay firstDay;
        private final int weekCount;

        public WeekRange(@NonNull CalendarDay minDate, @NonNull CalendarDay maxDate, int weekStartDay) {
            // Example: with Sunday as week start and minDate on a Wednesday, firstDay is the
            // Sunday three days earlier. A maxDate ten days after minDate is 13 days on from
            // firstDay, which is 1 whole week, so the count is 2.
            firstDay = findWeekStart(minDate, weekStartDay);
            int weeks = weeksBetween(firstDay, maxDate) + 1;
            this.weekCount = weeks;
        }

        @Override
        public int getCount() {
            return weekCount;
        }

        @Override
        public int indexOf(CalendarDay day) {
            return weeksBetween(firstDay, day);
        }

        @Override
        public CalendarDay getItem(int position) {
            Calendar cursor = Calendar.getInstance();
            firstDay.copyTo(cursor);
            // Position 0 is firstDay itself; position 3 is 21 days later.
            cursor.add(Calendar.DAY_OF_MONTH, position * 7);
            return CalendarDay.from(cursor);
        }

        private int weeksBetween(@NonNull CalendarDay from, @NonNull CalendarDay to) {
            long endMillis = to.getDate().getTime();
            long startMillis = from.getDate().getTime();

            // Adding the DST offset difference keeps local days whole. Across a spring-forward
            // change, seven local days span 7 days minus 1 hour in UTC, which convert would
            // truncate to 6 days and so 0 weeks. With the hour added back it is 7 days and 1 week.
            long millisBetweenUTC = endMillis - startMillis;

            int endZoneOffset = to.getCalendar().get(Calendar.DST_OFFSET);
            int startZoneOffset = from.getCalendar().get(Calendar.DST_OFFSET);
            long zoneOffsetDiff = endZoneOffset - startZoneOffset;
            long millisBetweenLocal = millisBetweenUTC + zoneOffsetDiff;

            long daysBetween = TimeUnit.DAYS.convert(millisBetweenLocal, TimeUnit.MILLISECONDS);
            // Integer division drops partial weeks, so every day in the same week maps to the same
            // index.
            return (int) (daysBetween / 7);
        }

        private CalendarDay findWeekStart(@NonNull CalendarDay day, int firstDayOfWeek) {
            Calendar cursor = Calendar.getInstance();
            day.copyTo(cursor);
            // Steps back one day at a time until the weekday matches, which takes at most six
            // steps for a Calendar weekday value from 1 to 7.
            while (cursor.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
                cursor.add(Calendar.DAY_OF_WEEK, -1);
            }
            return CalendarDay.from(cursor);
        }

    }
}
