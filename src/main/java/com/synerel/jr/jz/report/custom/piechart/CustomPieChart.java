/*
 * Pie chart that installs its own renderer and touch handler and turns taps into index-based
 * clicks on a PieChartClickListener. onTouchEvent records each touch. The touch handler decides
 * what gets highlighted. The chart's own selection callbacks forward slice taps directly. A tap
 * that hits no slice reaches onNothingSelected. When lead-line clicks are enabled, that method
 * first runs a quadrant angle check and then tests the touch against the lead-line rectangles kept
 * by the renderer. It reports either a click on the matching slice index or onNothingClick.
 */
package com.synerel.jr.jz.report.custom.piechart;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 饼状图
 */

public class CustomPieChart extends PieChart implements OnChartValueSelectedListener {

    /**
     * Receives slice clicks and no-hit taps; it is null until setOnChartClickListener is called.
     */
    private PieChartClickListener chartClickListener;
    /**
     * When true, PieChartTouchListener skips highlighting if the first data set has at most one
     * entry, and reports onClick with index 0 instead.
     */
    private boolean oneDateClickNotWork;

    public CustomPieChart(Context context) {
        super(context);
    }

    public CustomPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the PieChart constructors. Every cast to LeadLinePieRenderer or
     * PieChartTouchListener below relies on these two assignments. Registering this chart as the
     * value-selected listener routes slice taps to onValueSelected and misses to
     * onNothingSelected.
     */
    @Override
    protected void init() {
        super.init();
        setOnChartValueSelectedListener(this);
        mRenderer = new LeadLinePieRenderer(this, mAnimator, mViewPortHandler);
        mChartTouchListener = new PieChartTouchListener(this);
    }

    public void setLeadLineLimitEnable(boolean enable) {
        ((LeadLinePieRenderer) mRenderer).setLeadLineLimitEnabled(enable);
    }

    public boolean getLeadLineLimitEnable() {
        return ((LeadLinePieRenderer) mRenderer).isLeadLineLimitEnabled();
    }

    public void setVerySmallDrawCircleEnable(boolean enable) {
        ((LeadLinePieRenderer) mRenderer).setVerySmallDrawCircleEnabled(enable);
    }

    public void setLeadLineLimitValue(float value) {
        ((LeadLinePieRenderer) mRenderer).setLeadLineLimitValue(value);
    }

    public void getLeadLineLimitValue() {
        ((LeadLinePieRenderer) mRenderer).getLeadLineLimitValue();
    }

    public void setOneDateClickNotWork(boolean oneDateClickNotWork) {
        this.oneDateClickNotWork = oneDateClickNotWork;
    }

    public boolean getOneDateClickNotWork() {
        return oneDateClickNotWork;
    }

    public void setOutClickEnable(boolean enable) {
        ((PieChartTouchListener) mChartTouchListener).setOutClickEnabled(enable);
    }

    public boolean getOutClickEnable() {
        return ((PieChartTouchListener) mChartTouchListener).isOutClickEnabled();
    }

    public void setLeadLineClickEnable(boolean enable) {
        ((LeadLinePieRenderer) mRenderer).setLeadLineClickEnabled(enable);
    }

    public boolean getLeadLineClickEnable() {
        return ((LeadLinePieRenderer) mRenderer).isLeadLineClickEnabled();
    }

    public void setLeadLineShowSameBlock(boolean showSame) {
        ((LeadLinePieRenderer) mRenderer).setLeadLineShowSameBlock(showSame);
    }

    public boolean getLeadLineShowSameBlock(boolean showSame) {
        return ((LeadLinePieRenderer) mRenderer).isLeadLineShowSameBlock();
    }

    /**
     * Last touch event seen; the no-hit checks read its coordinates because the library callbacks
     * carry no touch position.
     */
    protected MotionEvent curMotionEvent;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before super.onTouchEvent, because the touch handler and the selection callbacks
        // run inside that call and need this event.
        curMotionEvent = event;
        return super.onTouchEvent(event);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (chartClickListener != null) {
            // For a pie chart the highlight's x value is the entry index, so it is truncated to an
            // int slice index.
            chartClickListener.onClick((int) h.getX(), null, h);
        }
    }

    @Override
    public void onNothingSelected() {
        if (!getLeadLineClickEnable()) {
            // 如果没有显示引导线，或者没有点击事件
            return;
        } else {
            // The angle check runs first; the lead-line rectangles are tested only when it claims
            // nothing.
            boolean claimedByOtherBlock = checkIsOtherBlock();
            if (!claimedByOtherBlock) {
                checkIsLeadSelect();
            }
        }
    }

    /**
     * Turns a tap left of and above the centre into its angle above the horizontal, from 0 to 90
     * degrees, and compares it with the cumulative angle of the slice before the first lead-line
     * block's slice, minus 270. Example: with absoluteAngles[index - 1] = 300 the threshold is 30,
     * so a tap 45 degrees above the horizontal highlights slice index and reports it.
     */
    private boolean checkIsOtherBlock() {
        HashMap<Integer, RectF> leadLineBlocks = ((LeadLinePieRenderer) mRenderer).getLeadLineBlocks();
        boolean isOther = false;
        if (leadLineBlocks != null && leadLineBlocks.size() > 0 && curMotionEvent != null) {
            MPPointF center = getCenter();
            float centerX = center.getX();
            float centerY = center.getY();
            float curX = curMotionEvent.getX();
            float curY = curMotionEvent.getY();
            // Screen y grows downward, so only touches in the upper-left quadrant go on.
            if (curX > centerX || curY > centerY) {
                return false;
            }
            float a = Math.abs(centerX - curX);
            float b = Math.abs(curY - centerY);
            double tan = Math.atan2(b, a);
            tan = (tan / Math.PI) * 180;

            // Only the first key in the map's iteration order is considered.
            Map.Entry<Integer, RectF> next = leadLineBlocks.entrySet().iterator().next();
            int index = next.getKey();
            float[] absoluteAngles = getAbsoluteAngles();
            // Needs more than two slices and an index of at least 1, so that index - 1 can be
            // read.
            if (absoluteAngles.length <= 2 || index < 1) {
                return false;
            } else {

                float v = absoluteAngles[index - 1];
                float startAngle = v - 270;
                if (tan > startAngle) {
                    // Highlight(index, 0) selects entry index in data set 0.
                    highlightValues(new Highlight[]{new Highlight(index, 0)});
                    chartClickListener.onClick(index, null, null);
                    isOther = true;
                }
            }
        }
        return isOther;
    }

    /**
     * Hit-tests the stored touch against each lead-line rectangle. The first rectangle that
     * contains it is highlighted and reported. When none contains it, the listener receives
     * onNothingClick.
     */
    private void checkIsLeadSelect() {
        boolean notClick = true;
        HashMap<Integer, RectF> leadLineBlocks = ((LeadLinePieRenderer) mRenderer).getLeadLineBlocks();
        if (leadLineBlocks == null || leadLineBlocks.size() == 0) {
            return;
        }
        if (curMotionEvent == null) {
            return;
        }
        float curX = curMotionEvent.getX();
        float curY = curMotionEvent.getY();
        for (HashMap.Entry<Integer, RectF> entry : leadLineBlocks.entrySet()) {
            RectF rectF = entry.getValue();
            if (rectF.contains(curX, curY)) {
                if (chartClickListener != null) {
                    int dataIndex = entry.getKey();
                    highlightValues(new Highlight[]{new Highlight(dataIndex, 0)});
                    chartClickListener.onClick(dataIndex, null, null);
                    return;
                } else {
                    notClick = false;
                }
            }
        }
        if (notClick && chartClickListener != null) {
            chartClickListener.onNothingClick();
            // 没有点击事件
        }
    }

    public void setOnChartClickListener(PieChartClickListener listener) {
        chartClickListener = listener;
    }

    public PieChartClickListener getChartClickListener() {
        return chartClickListener;
    }
}
