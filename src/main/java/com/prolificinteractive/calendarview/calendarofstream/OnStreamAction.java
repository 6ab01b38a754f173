package com.prolificinteractive.calendarview.calendarofstream;

import java.util.Date;
import java.util.List;

/**
 * Supplies the bills of a month to the stream calendar, which marks the days that have any.
 */
public interface OnStreamAction {
    /**
     * @param date a day of the month asked for
     * @return one entry per day of that month; the calendar copies what it needs at once
     */
    List<CalendarBill> getMonthStream(Date date);
}
