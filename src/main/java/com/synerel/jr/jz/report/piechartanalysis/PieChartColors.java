/*
 * Holds the fixed slice colour palettes for the pie chart, parsed once in the static initializer
 * into Android colour ints. The chart fragment copies one palette into its colour list according
 * to the slice count and may insert OTHER_COLOR at the position of the merged slice.
 */
package com.synerel.jr.jz.report.piechartanalysis;

import android.graphics.Color;

/**
 * pie chart 颜色
 */

public class PieChartColors {

    /**
     * Five colours, used when a chart has few slices.
     */
    public final static Integer[] SMALL_PALETTE;

    /**
     * Seven colours, used for middle slice counts.
     */
    public final static Integer[] MEDIUM_PALETTE;

    /**
     * Eleven colours, used for the largest slice counts as well.
     */
    public final static Integer[] LARGE_PALETTE;

    /**
     * 其他项颜色
     */
    public final static int OTHER_COLOR;

    static {
        // These are Integer arrays rather than int arrays, so Collections.addAll can copy them
        // straight into a List<Integer>.
        SMALL_PALETTE = new Integer[] {
                Color.parseColor("#F45870"),
                Color.parseColor("#FF9E5A"),
                Color.parseColor("#FFD95A"),
                Color.parseColor("#50D2C2"),
                Color.parseColor("#4A90E2")
        };
        MEDIUM_PALETTE = new Integer[] {
                Color.parseColor("#F45870"),
                Color.parseColor("#FF9E5A"),
                Color.parseColor("#FEEC45"),
                Color.parseColor("#B8E986"),
                Color.parseColor("#50D2C2"),
                Color.parseColor("#64ACF7"),
                Color.parseColor("#4A90E2")
        };
        LARGE_PALETTE = new Integer[] {
                Color.parseColor("#E93665"),
                Color.parseColor("#F45870"),
                Color.parseColor("#FF9E5A"),
                Color.parseColor("#FFD95A"),
                Color.parseColor("#FFE85A"),
                Color.parseColor("#B8E986"),
                Color.parseColor("#40B258"),
                Color.parseColor("#50D2C2"),
                Color.parseColor("#64ACF7"),
                Color.parseColor("#4A62E2"),
                Color.parseColor("#B25CFE")
        };
        OTHER_COLOR = Color.parseColor("#D0ACEE");
    }
}
