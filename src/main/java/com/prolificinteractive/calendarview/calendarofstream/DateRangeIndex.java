package com.prolificinteractive.calendarview.calendarofstream;

/**
 * Maps the pages of the stream calendar to days: page 0 holds the first day of the range.
 */
public interface DateRangeIndex {

    /**
     * Number of pages (weeks or months) in the range.
     */
    int getCount();

    /**
     * Page index of the page that holds the day.
     */
    int indexOf(CalendarDay day);

    /**
     * First day of the page at that index.
     */
    CalendarDay getItem(int position);
}
