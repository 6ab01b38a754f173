/*
 * An Rx Func1 that maps each emitted Date through the fragment's _lambda$getDayStream$3, paired
 * with the Date captured at create. The emitted value must be a Date or the cast throws.
 */
package com.synerel.jr.jz.calendar;

import rx.functions.Func1;

import java.util.Date;

final class DayStreamMapper implements Func1 {

    private final CalendarFragment fragment;
    private final Date date;

    private DayStreamMapper(CalendarFragment fragment, Date date) {
        this.fragment = fragment;
        this.date = date;
    }

    public static Func1 create(CalendarFragment fragment, Date date) {
        return new DayStreamMapper(fragment, date);
    }

    @Override
    public Object call(Object date1) {
        return fragment._lambda$getDayStream$3(date, (Date) date1);
    }
}
