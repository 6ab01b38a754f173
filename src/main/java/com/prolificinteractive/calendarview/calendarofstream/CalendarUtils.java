package com.prolificinteractive.calendarview.calendarofstream;

import android.support.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar helpers of the stream calendar. Every calendar handed out is set to midnight.
 */
public class CalendarUtils {

    /**
     * @param date the day to start from; null means today
     */
    public static Calendar getInstance(@Nullable Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        int year = getYear(calendar);
        int month = getMonth(calendar);
        int day = getDay(calendar);
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public static Calendar getInstance() {
        return getInstance(null);
    }

    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonth(Calendar calendar) {
        return calendar.get(Calendar.MONTH);
    }

    public static int getDay(Calendar calendar) {
        return calendar.get(Calendar.DATE);
    }

    public static int getDayOfWeek(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
