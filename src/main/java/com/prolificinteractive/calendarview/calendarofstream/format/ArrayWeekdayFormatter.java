package com.prolificinteractive.calendarview.calendarofstream.format;

/**
 * Format labels by providing an array of strings. The first element of the array is Sunday, last is
 * Saturday.
 */
public class ArrayWeekdayFormatter implements WeekdayFormatter {

    private final CharSequence[] labels;

    /**
     * Needs exactly 7 labels, Sunday first.
     */
    public ArrayWeekdayFormatter(CharSequence[] labels) {
        if (labels == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        if (labels.length != 7) {
            throw new IllegalArgumentException("Array must contain exactly 7 elements");
        }
        this.labels = labels;
    }

    @Override
    public CharSequence getWeekdayLabel(int dayOfWeek) {
        // dayOfWeek follows Calendar, 1 being Sunday: Calendar.SATURDAY (7) reads labels[6].
        return labels[dayOfWeek-1];
    }
}
