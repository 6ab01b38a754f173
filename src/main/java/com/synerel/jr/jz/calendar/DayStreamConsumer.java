/*
 * An Rx Action1 that hands each emitted value to the fragment's _lambda$getDayStream$4. It casts
 * the value to List first, so any other element type fails with a ClassCastException.
 */
package com.synerel.jr.jz.calendar;

import rx.functions.Action1;

import java.util.List;

final class DayStreamConsumer implements Action1 {

    private final CalendarFragment fragment;

    private DayStreamConsumer(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(CalendarFragment fragment) {
        return new DayStreamConsumer(fragment);
    }

    @Override
    public void call(Object o) {
        fragment._lambda$getDayStream$4((List) o);
    }
}
