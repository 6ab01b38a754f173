// Stand-in for MPAndroidChart's ILineDataSet (the chart library is not served): line style read back
// by the stand-in's plain line drawing.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IBarLineScatterCandleBubbleDataSet<Entry> {
    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();
}
