// Stand-in for MPAndroidChart's PieRadarChartTouchListener (the chart library is not served): taps
// only, no rotation.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.charts.PieRadarChartBase;

public class PieRadarChartTouchListener extends ChartTouchListener<PieRadarChartBase<?>> {

    public PieRadarChartTouchListener(PieRadarChartBase<?> chart) {
        super(chart);
    }
}
