package com.synerel.jr.jz.report.custom.piechart;

import android.support.annotation.Nullable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Description: 饼状图的点击回调
 */

public interface PieChartClickListener {
    /**
     * index is the slice index, or 0 for a single-point chart; e and highlight may be null.
     */
    void onClick(int index, @Nullable Entry e, @Nullable Highlight highlight);

    void onNothingClick();
}
