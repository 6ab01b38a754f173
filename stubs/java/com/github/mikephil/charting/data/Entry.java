// Stand-in for MPAndroidChart's Entry (the chart library is not served): one x,y value.
package com.github.mikephil.charting.data;

public class Entry {
    private float x = 0f;
    private float y = 0f;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
