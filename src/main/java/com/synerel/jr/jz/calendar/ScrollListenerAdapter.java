/*
 * Adapts ScrollListener onto a CalendarFragment by forwarding each scroll change, with all four
 * offsets unchanged, to the fragment's _lambda$init$2 method.
 */
package com.synerel.jr.jz.calendar;

final class ScrollListenerAdapter implements ScrollListener {

    private final CalendarFragment fragment;

    private ScrollListenerAdapter(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public static ScrollListener create(CalendarFragment fragment) {
        return new ScrollListenerAdapter(fragment);
    }

    @Override
    public void onScrollChanged(float l, float t, float oldL, float oldT) {
        fragment._lambda$init$2(l, t, oldL, oldT);
    }
}
