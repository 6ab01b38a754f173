// Stand-in for MPAndroidChart's YAxis (the chart library is not served): side, label space and flags.
package com.github.mikephil.charting.components;

import android.graphics.Paint;

import com.github.mikephil.charting.utils.Utils;

/**
 * Unlike the library, the top-label and zero-line flags have no setters, and no percent space pads
 * calculate.
 */
public class YAxis extends AxisBase {
    protected boolean mDrawTopYLabelEntry = true;
    protected boolean mDrawZeroLine = false;
    private AxisDependency mAxisDependency;

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        this.mAxisDependency = position;
        this.mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public boolean needsOffset() {
        return isEnabled() && isDrawLabelsEnabled();
    }

    public float getRequiredWidthSpace(Paint p) {
        p.setTextSize(mTextSize);
        return (float) Utils.calcTextWidth(p, getLongestLabel()) + getXOffset() * 2f;
    }
}
