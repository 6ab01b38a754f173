/*
 * Touch handler for CustomPieChart that changes what a tap highlights. If the chart is flagged
 * with getOneDateClickNotWork and its first data set holds at most one entry, the tap gets no
 * highlight, only onClick(0, null, null). Otherwise, with outside clicks enabled, the library
 * behaviour applies. With them disabled, a tap on nothing or on the slice already highlighted
 * keeps the current highlight without a selection callback. It then calls onNothingSelected, so
 * the chart's lead-line hit tests still run.
 */
package com.synerel.jr.jz.report.custom.piechart;

import android.view.MotionEvent;

import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.listener.PieRadarChartTouchListener;

/**
 * Description: 饼图的点击事件
 */
public class PieChartTouchListener extends PieRadarChartTouchListener {

    /**
     * Defaults to true, which keeps the library's own highlight handling.
     */
    protected boolean outClickEnabled = true;

    public PieChartTouchListener(PieRadarChartBase<?> chart) {
        super(chart);
    }

    protected void setOutClickEnabled(boolean outClickEnabled) {
        this.outClickEnabled = outClickEnabled;
    }

    protected boolean isOutClickEnabled() {
        return outClickEnabled;
    }

    /**
     * 重写高亮，关闭外部点击时，点击外部保留当前高亮
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void performHighlight(Highlight high, MotionEvent e) {
        // 看下是否就一个数据点
        if (((CustomPieChart) mChart).getOneDateClickNotWork()
                && ((IDataSet) ((PieRadarChartBase) mChart).getData().getDataSets().get(0)).getEntryCount() <= 1) {
            PieChartClickListener listener = ((CustomPieChart) mChart).getChartClickListener();
            if (listener != null) {
                listener.onClick(0, null, null);
            }
        } else {
            // 如果有要把点击外部去掉的需求，需要设置为false
            if (outClickEnabled) {
                super.performHighlight(high, e);
            } else {
                // highlightValue with false redraws mLastHighlighted without notifying the
                // value-selected listener.
                if (high == null || high.equalTo(mLastHighlighted)) {
                    ((CustomPieChart) mChart).highlightValue(mLastHighlighted, false);
                    if (mChart instanceof OnChartValueSelectedListener) {
                        ((OnChartValueSelectedListener) mChart).onNothingSelected();
                    }
                } else {
                    ((PieRadarChartBase) mChart).highlightValue(high, true);
                    // Remembered so that the next tap on the same slice takes the branch above.
                    mLastHighlighted = high;
                }
            }
        }
    }
}
