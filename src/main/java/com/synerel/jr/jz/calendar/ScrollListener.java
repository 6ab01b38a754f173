/*
 * Receives a view's new and previous scroll offsets on each change.
 */
package com.synerel.jr.jz.calendar;

public interface ScrollListener {
    void onScrollChanged(float x, float y, float oldX, float oldY);
}
