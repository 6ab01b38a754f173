package com.synerel.jr.jz.report.custom.piechart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Pie renderer that draws each slice's value at the end of a lead line outside the pie and keeps
 * the label rectangle of every lead line drawn, keyed by slice index, so CustomPieChart can treat
 * a tap on a label as a tap on its slice. With the limit on, slices whose share (in percent) is
 * under the limit value get no lead line (with showSameBlock, a highlighted one still gets it like
 * the others); those get only a dot at the rim when very-small circles are enabled.
 */
public class LeadLinePieRenderer extends PieChartRenderer {
    protected boolean leadLineLimitEnabled = true;
    protected float leadLineLimitValue;
    protected boolean verySmallDrawCircleEnabled = true;
    protected boolean leadLineClickEnabled;
    protected boolean leadLineShowSameBlock;
    /**
     * Insertion order follows the slice order, so the first key is the first slice with a label.
     */
    protected LinkedHashMap<Integer, RectF> leadLineBlocks = new LinkedHashMap<>();

    public LeadLinePieRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawValues(Canvas c) {
        leadLineBlocks.clear();
        IPieDataSet set = mChart.getData().getDataSet();
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float sum = mChart.getData().getYValueSum();
        IValueFormatter formatter = set.getValueFormatter();
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextAlign(Paint.Align.LEFT);
        mValueLinePaint.setColor(set.getValueTextColor());
        mEntryLabelsPaint.setColor(mChart.getEntryLabelColor());
        mEntryLabelsPaint.setTextSize(mChart.getEntryLabelTextSize());
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float percent = sum == 0f ? 0f : e.getY() / sum * 100f;
            double angle = Math.toRadians(sliceStart(i) + mChart.getDrawAngles()[i] / 2f);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float rimX = center.x + radius * cos;
            float rimY = center.y + radius * sin;
            if (e.getLabel() != null && e.getLabel().length() > 0) {
                c.drawText(e.getLabel(), center.x + radius * 0.75f * cos, center.y + radius * 0.75f * sin, mEntryLabelsPaint);
            }
            if (leadLineLimitEnabled && percent < leadLineLimitValue && !(leadLineShowSameBlock && mChart.needsHighlight(i))) {
                if (verySmallDrawCircleEnabled) {
                    c.drawCircle(rimX, rimY, 3f, mValueLinePaint);
                }
                continue;
            }
            float value = mChart.isUsePercentValuesEnabled() ? percent : e.getY();
            String text = formatter != null ? formatter.getFormattedValue(value, e, 0, mViewPortHandler) : String.valueOf(value);
            // The line lengths are shares of the label radius, the middle of the ring (0.64 of the radius).
            float labelRadius = radius * 0.64f;
            float bendX = center.x + labelRadius * (1f + set.getValueLinePart1Length()) * cos;
            float bendY = center.y + labelRadius * (1f + set.getValueLinePart1Length()) * sin;
            float endX = bendX + (cos >= 0 ? 1 : -1) * labelRadius * set.getValueLinePart2Length();
            c.drawLine(rimX, rimY, bendX, bendY, mValueLinePaint);
            c.drawLine(bendX, bendY, endX, bendY, mValueLinePaint);
            float width = mValuePaint.measureText(text);
            float left = cos >= 0 ? endX : endX - width;
            c.drawText(text, left, bendY, mValuePaint);
            leadLineBlocks.put(i, new RectF(left, bendY - mValuePaint.getTextSize(), left + width, bendY));
        }
    }

    public HashMap<Integer, RectF> getLeadLineBlocks() {
        return leadLineBlocks;
    }

    public void setLeadLineLimitEnabled(boolean enable) {
        this.leadLineLimitEnabled = enable;
    }

    public boolean isLeadLineLimitEnabled() {
        return leadLineLimitEnabled;
    }

    public void setVerySmallDrawCircleEnabled(boolean enable) {
        this.verySmallDrawCircleEnabled = enable;
    }

    public void setLeadLineLimitValue(float value) {
        this.leadLineLimitValue = value;
    }

    public float getLeadLineLimitValue() {
        return leadLineLimitValue;
    }

    public void setLeadLineClickEnabled(boolean enable) {
        this.leadLineClickEnabled = enable;
    }

    public boolean isLeadLineClickEnabled() {
        return leadLineClickEnabled;
    }

    public void setLeadLineShowSameBlock(boolean showSame) {
        this.leadLineShowSameBlock = showSame;
    }

    public boolean isLeadLineShowSameBlock() {
        return leadLineShowSameBlock;
    }
}
