/*
 * Holds a calendar day as three plain numbers and converts it to and from java.util Calendar and
 * Date through CalendarUtils, whose calendars are set to midnight. The numbers alone decide
 * ordering (isBefore, isAfter), equality and hashing, so instances work as map keys. The Calendar
 * and Date views are built lazily from those numbers and cached. The factories that take a null
 * Calendar or Date return null rather than throwing.
 */
package com.prolificinteractive.calendarview.calendarofstream;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the stream calendar: year, month (0 to 11, as in Calendar) and day of month (1 to n).
 * Two days are equal when the three numbers are.
 */
public final class CalendarDay {

    /**
     * Nothing here checks the ranges; the values are stored exactly as they are passed in.
     */
    private final int year;
    private final int month;
    private final int day;

    /**
     * Built on first use; midnight of this day in the default time zone.
     */
    private transient Calendar _calendar;
    private transient Date _date;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @NonNull
    public static CalendarDay today() {
        // CalendarUtils.getInstance() gives today at midnight, so only its year, month and day
        // carry over.
        return from(CalendarUtils.getInstance());
    }

    /**
     * @param month 0 to 11
     * @param day   1 to n
     */
    @NonNull
    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    public static CalendarDay from(@Nullable Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return from(CalendarUtils.getYear(calendar), CalendarUtils.getMonth(calendar), CalendarUtils.getDay(calendar));
    }

    public static CalendarDay from(@Nullable Date date) {
        if (date == null) {
            return null;
        }
        return from(CalendarUtils.getInstance(date));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @NonNull
    public Date getDate() {
        if (_date == null) {
            _date = getCalendar().getTime();
        }
        return _date;
    }

    @NonNull
    public Calendar getCalendar() {
        if (_calendar == null) {
            _calendar = CalendarUtils.getInstance();
            // copyTo clears the fresh calendar first, so the cached value is midnight of this day,
            // and getDate derives its Date from it.
            copyTo(_calendar);
        }
        return _calendar;
    }

    /**
     * Sets the calendar to midnight of this day.
     */
    public void copyTo(@NonNull Calendar calendar) {
        // clear() drops the time fields and any earlier date, so set() leaves exactly midnight of
        // year, month and day.
        calendar.clear();
        calendar.set(year, month, day);
    }

    public boolean isBefore(@NonNull CalendarDay other) {
        // Compares year, then month, then day, so the first field that differs decides; for equal
        // days both this and isAfter return false.
        if (year != other.year) {
            return year < other.year;
        }
        if (month != other.month) {
            return month < other.month;
        }
        return day < other.day;
    }

    public boolean isAfter(@NonNull CalendarDay other) {
        return other.isBefore(this);
    }

    public boolean isSameMonth(@NonNull CalendarDay other) {
        return year == other.year && month == other.month;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay that = (CalendarDay) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        // Month adds at most 1100 and day at most 31, together below 10000, so for non-negative
        // years distinct days get distinct codes; month 11, day 31 adds 1131.
        return (year * 10000) + (month * 100) + day;
    }

    @Override
    public String toString() {
        // Prints the month 0-based, as it is stored.
        return "CalendarDay{" + year + "-" + month + "-" + day + "}";
    }
}
