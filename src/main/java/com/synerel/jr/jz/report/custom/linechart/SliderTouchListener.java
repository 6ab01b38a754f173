/*
 * Touch listener for CustomLineChart that turns a drag starting on the slider into an entry
 * selection. Each ACTION_DOWN tests the chart's pointWorkRectF, and a miss hands the whole gesture
 * to the base listener. A hit makes every event of that gesture record the touch point, find the
 * entry under it, store it in curEntry, notify the chart's CurChoseEntryListener and invalidate
 * the chart, which then draws the slider at touchX. The chart must be a CustomLineChart holding
 * LineData.
 */
package com.synerel.jr.jz.report.custom.linechart;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.utils.MPPointD;

public class SliderTouchListener extends BarLineChartTouchListener {
    /**
     * Cached from the chart on the first slider event that finds one. The event that caches it
     * gets no callback, and every later slider event does.
     */
    protected CurChoseEntryListener sliderListener;
    // 是否是点击slider开始拖动操作
    protected boolean sliderTouched = false;
    // CustomLineChart绘制圆点时会用到该数据
    public Entry curEntry = null;

    /**
     * Pixel coordinates of the last slider event. CustomLineChart reads touchX when drawing, and
     * it is 0 until the first slider touch.
     */
    public float touchX;
    public float touchY;

    public SliderTouchListener(BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> chart,
                               Matrix touchMatrix, float dragTriggerDistance) {
        super(chart, touchMatrix, dragTriggerDistance);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return handleSliderTouch(v, event);
    }

    private boolean handleSliderTouch(final View v, MotionEvent event) {
        // sliderTouched is decided only on ACTION_DOWN and kept for the rest of the gesture, so
        // moves and the final up follow the choice made at the start.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 仅仅当你触摸到slider的图片内才能工作
            if (!((CustomLineChart) mChart).getPointWorkRectF().contains(event.getX(), event.getY())) {
                sliderTouched = false;
                return super.onTouch(v, event);
            } else {
                sliderTouched = true;
            }
        }
        if (!sliderTouched) {
            return super.onTouch(v, event);
        }

        touchX = event.getX();
        touchY = event.getY();
        // 目前为LineChart
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            // On release or cancel the touch point is moved onto the chosen entry's pixel
            // position, so the slider settles on the point rather than where the finger lifted.
            // For example, lifting at x 213 near an entry drawn at x 200 leaves touchX at 200.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                ((BarLineChartBase) mChart).getHighlightByTouchPoint(touchX, touchY);
                Highlight highlight = ((BarLineChartBase) mChart).getHighlightByTouchPoint(touchX, touchY);
                ILineDataSet set = (ILineDataSet) ((LineChart) mChart).getLineData().getDataSetByIndex(highlight.getDataSetIndex());
                // highlight#getX，注意不是直接getXIndex，是xValue-明白Index与xValue的含义
                Entry e = set.getEntryForXValue(highlight.getX());
                MPPointD pos = ((BarLineChartBase) mChart).getTransformer(set.getAxisDependency())
                        .getPixelForValues(e.getX(), 1f * e.getY());
                touchX = (float) pos.x;
                touchY = (float) pos.y;
                break;
            }
        }
        // 根据 touchX 得到该点位置
        Highlight highlight = ((BarLineChartBase) mChart).getHighlightByTouchPoint(touchX, touchY);
        // The entry is looked up by x value in the data set the highlight belongs to. After a
        // release, the touch coordinates are already that entry's own pixel position.
        ILineDataSet set = (ILineDataSet) ((LineChart) mChart).getLineData().getDataSetByIndex(highlight.getDataSetIndex());
        curEntry = set.getEntryForXValue(highlight.getX());
        // 首次只获取外部监听，之后每次回调选中的点
        if (null == sliderListener && null != ((CustomLineChart) mChart).getSliderListener()) {
            sliderListener = ((CustomLineChart) mChart).getSliderListener();
        } else if (null != sliderListener) {
            sliderListener.onCurChoseEntry(curEntry);
        }

        ((BarLineChartBase) mChart).invalidate();
        // The base listener still receives slider events after the selection is handled.
        return super.onTouch(v, event);
    }

    public Entry getCurEntry() {
        // Before any slider touch, the first entry of the first data set is used, so a circle can
        // be drawn before the slider moves.
        if (null == curEntry) {
            curEntry = ((ILineDataSet) ((LineChart) mChart).getLineData().getDataSets().get(0)).getEntryForIndex(0);
        }
        return curEntry;
    }

    public float getTouchX() {
        return touchX;
    }
}
