package com.synerel.jr.jz.calendar;

import java.util.List;

final class DayStreamConsumer implements c.c.b_2 {

    private final CalendarFragment fragment;

    private DayStreamConsumer(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public static c.c.b_2 create(CalendarFragment fragment) {
        return new DayStreamConsumer(fragment);
    }

    @Override
    public void call(Object o) {
        // Any value that is not a List fails the cast; the list reaches the fragment as it is.
        fragment._lambda$getDayStream$4((List) o);
    }
}
