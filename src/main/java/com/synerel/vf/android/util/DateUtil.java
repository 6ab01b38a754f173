/*
 * Converts Unix timestamps in seconds to formatted text, and builds second-based start and end
 * bounds for days and months. Formatters and one Date are static, created lazily and shared
 * between calls. formatTimestamp and formatDay both reset the same cachedDate before formatting.
 * Range methods take a 1-based month and work in the device's default time zone.
 */
package com.synerel.vf.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    static SimpleDateFormat dayFormat;
    static SimpleDateFormat monthFormat;
    static SimpleDateFormat yearMonthFormat;
    static SimpleDateFormat customFormat;
    static Date cachedDate;

    public DateUtil() {
    }

    /**
     * The first call builds the formatter from format. Later calls re-apply format only when it is
     * non-null, so a null format keeps the last pattern used.
     */
    public static String formatTimestamp(Long timeStamp, String format) {
        if (customFormat == null) {
            customFormat = new SimpleDateFormat(format);
        } else if (format != null) {
            // reuse the cached formatter with the requested pattern
            customFormat.applyPattern(format);
        }

        if (cachedDate == null) {
            cachedDate = new Date();
        }

        // Unboxing means timeStamp must be non-null. Seconds are multiplied by 1000 because Date
        // works in milliseconds.
        cachedDate.setTime(1000L * timeStamp.longValue());
        return customFormat.format(cachedDate);
    }

    public static String getCurrentYearMonth() {
        if (yearMonthFormat == null) {
            yearMonthFormat = new SimpleDateFormat("yyyyMM");
        }

        Date now = new Date();
        return yearMonthFormat.format(now);
    }

    /**
     * Uses its own Date rather than cachedDate. "MM" pads the month, so the leading zero is
     * stripped: month three gives "03", which becomes "3月".
     */
    public static String formatMonth(Long timeStamp) {
        if (monthFormat == null) {
            monthFormat = new SimpleDateFormat("MM");
        }

        Date date = new Date();
        date.setTime(1000L * timeStamp.longValue());
        String month = monthFormat.format(date);
        if (month.startsWith("0")) {
            month = month.substring(1);
        }

        return month + "月";
    }

    /**
     * Writes into the same cachedDate that formatTimestamp uses.
     */
    public static String formatDay(Long timeStamp) {
        if (dayFormat == null) {
            dayFormat = new SimpleDateFormat("d");
        }

        if (cachedDate == null) {
            cachedDate = new Date();
        }

        cachedDate.setTime(1000L * timeStamp.longValue());
        String day = dayFormat.format(cachedDate);
        if (day.startsWith("0")) {
            day = day.substring(1);
        }

        return day + "日";
    }

    /**
     * Expects a yyyyMM value such as getCurrentYearMonth returns; the first four characters are
     * the year. Null or five characters or fewer gives "".
     */
    public static String getYearPart(String yearMonth) {
        return yearMonth != null && yearMonth.length() > 5 ? yearMonth.substring(0, 4) : "";
    }

    public static String getMonthPart(String yearMonth) {
        return yearMonth != null && yearMonth.length() > 5 ? yearMonth.substring(4) : "";
    }

    /**
     * Field numbers are Calendar constants: 2 MONTH, 5 DAY_OF_MONTH, 11 HOUR_OF_DAY, 12 MINUTE, 13
     * SECOND. An invalid year or month keeps the current date, which getCurrentMonthStart relies
     * on by passing -1. Milliseconds are not cleared; the division by 1000 drops them.
     */
    public static long getMonthStartTimestamp(int year, int month) {
        Calendar cal = Calendar.getInstance();
        if (year > 1970 && month > 0 && month < 13) {
            cal.set(year, month - 1, 1);
        }

        cal.add(2, 0);
        cal.set(5, 1);
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        return cal.getTimeInMillis() / 1000L;
    }

    /**
     * Moves to the first of the next month, then steps back one day, so a leap-year February ends
     * on day 29. For month 12 the calendar rolls into January and back to December 31. The time is
     * set to 23:59:59.
     */
    public static long getMonthEndTimestamp(int year, int month) {
        Calendar cal = Calendar.getInstance();
        if (year > 1970 && month > 0 && month < 13) {
            cal.set(year, month - 1, 1);
        }

        cal.add(2, 1);
        cal.set(5, 1);
        cal.add(5, -1);
        cal.set(11, 23);
        cal.set(12, 59);
        cal.set(13, 59);
        return cal.getTimeInMillis() / 1000L;
    }

    public static long getCurrentMonthStart() {
        return getMonthStartTimestamp(-1, -1);
    }

    public static long getCurrentMonthEnd() {
        return getMonthEndTimestamp(-1, -1);
    }

    public static int getCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to give January as 1.
        return cal.get(2) + 1;
    }

    public static int getCurrentYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(1);
    }

    /**
     * Returns 0 when an input is out of range. Day 31 is accepted for any month, and the default
     * lenient Calendar rolls day 31 of a 30-day month into the next month's first day.
     */
    public static long getDayStartTimestamp(int year, int month, int day) {
        long timestamp = 0L;
        if (year > 1970 && month > 0 && month < 13 && day > 0 && day < 32) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month - 1, day, 0, 0, 0);
            timestamp = cal.getTimeInMillis() / 1000L;
        }

        return timestamp;
    }

    public static long getDayEndTimestamp(int year, int month, int day) {
        long timestamp = 0L;
        if (year > 1970 && month > 0 && month < 13 && day > 0 && day < 32) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month - 1, day, 23, 59, 59);
            timestamp = cal.getTimeInMillis() / 1000L;
        }

        return timestamp;
    }
}
