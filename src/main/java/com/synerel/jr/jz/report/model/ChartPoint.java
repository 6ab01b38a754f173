/*
 * Serializable pair of a point index and its value. The getters read the public fields that the
 * constructor sets.
 */
package com.synerel.jr.jz.report.model;

import java.io.Serializable;

public class ChartPoint implements Serializable {

    public int index;

    public double value;

    public ChartPoint(int index, double value) {
        this.index = index;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public double getValue() {
        return value;
    }
}
