// Stand-in for MPAndroidChart's PieChartRenderer (the chart library is not served): draws the slices,
// hole, centre text and values plainly (no spans, no animation).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the one pie data set: drawData paints slices, drawExtras the hole and centre text,
 * drawValues the values and entry labels. Unlike the library, the animation's Y phase shortens
 * slice sweeps but leaves value and label angles unchanged.
 */
public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    protected Paint mHolePaint;
    protected Paint mCenterTextPaint;
    protected Paint mEntryLabelsPaint;
    protected Paint mValueLinePaint;

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValueLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Slice i starts at the rotation angle plus the angles of the slices before it. */
    protected float sliceStart(int i) {
        return mChart.getRotationAngle() + mChart.getAbsoluteAngles()[i] - mChart.getDrawAngles()[i];
    }

    @Override
    public void drawData(Canvas c) {
        IPieDataSet set = mChart.getData().getDataSet();
        RectF box = mChart.getCircleBox();
        float[] drawAngles = mChart.getDrawAngles();
        for (int i = 0; i < set.getEntryCount() && i < drawAngles.length; i++) {
            mRenderPaint.setColor(set.getColor(i));
            RectF rect = new RectF(box);
            if (mChart.needsHighlight(i)) {
                rect.inset(-set.getSelectionShift(), -set.getSelectionShift());
            }
            c.drawArc(rect, sliceStart(i), drawAngles[i] * mAnimator.getPhaseY(), true, mRenderPaint);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // Highlighted slices are drawn shifted out by drawData.
    }

    @Override
    public void drawExtras(Canvas c) {
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        // Unlike the library, this stub draws the transparent circle even when it is no wider than
        // the hole, and its alpha ignores the animation phase.
        if (mChart.isDrawHoleEnabled()) {
            mHolePaint.setColor(mChart.getTransparentCircleColor());
            mHolePaint.setAlpha(mChart.getTransparentCircleAlpha());
            c.drawCircle(center.x, center.y, radius / 100f * mChart.getTransparentCircleRadius(), mHolePaint);
            mHolePaint.setColor(mChart.getHoleColor());
            c.drawCircle(center.x, center.y, radius / 100f * mChart.getHoleRadius(), mHolePaint);
        }
        CharSequence text = mChart.getCenterText();
        if (mChart.isDrawCenterTextEnabled() && text != null && text.length() > 0) {
            String[] lines = text.toString().split("\n");
            float lineHeight = mCenterTextPaint.getTextSize() * 1.2f;
            float y = center.y - lineHeight * (lines.length - 1) / 2f + mCenterTextPaint.getTextSize() / 3f;
            for (String line : lines) {
                c.drawText(line, center.x, y, mCenterTextPaint);
                y += lineHeight;
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        IPieDataSet set = mChart.getData().getDataSet();
        // This early return also drops the entry labels below. The library still draws entry
        // labels when values are off, and it draws them only when the chart's entry-label switch
        // is on, which this stub never checks.
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float sum = mChart.getData().getYValueSum();
        IValueFormatter formatter = set.getValueFormatter();
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        mValueLinePaint.setColor(set.getValueTextColor());
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float value = mChart.isUsePercentValuesEnabled() && sum != 0f ? e.getY() / sum * 100f : e.getY();
            String text = formatter != null ? formatter.getFormattedValue(value, e, 0, mViewPortHandler) : String.valueOf(value);
            double angle = Math.toRadians(sliceStart(i) + mChart.getDrawAngles()[i] / 2f);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            if (set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                // As the library does, the line lengths are shares of the label radius (0.64 of the radius).
                float labelRadius = radius * 0.64f;
                float r1 = labelRadius * (1f + set.getValueLinePart1Length());
                float x1 = center.x + radius * cos, y1 = center.y + radius * sin;
                float x2 = center.x + r1 * cos, y2 = center.y + r1 * sin;
                float x3 = x2 + (cos >= 0 ? 1 : -1) * labelRadius * set.getValueLinePart2Length();
                c.drawLine(x1, y1, x2, y2, mValueLinePaint);
                c.drawLine(x2, y2, x3, y2, mValueLinePaint);
                c.drawText(text, x3, y2, mValuePaint);
            } else {
                c.drawText(text, center.x + radius * 0.7f * cos, center.y + radius * 0.7f * sin, mValuePaint);
            }
            if (e.getLabel() != null && e.getLabel().length() > 0) {
                mEntryLabelsPaint.setColor(mChart.getEntryLabelColor());
                mEntryLabelsPaint.setTextSize(mChart.getEntryLabelTextSize());
                c.drawText(e.getLabel(), center.x + radius * 0.75f * cos, center.y + radius * 0.75f * sin, mEntryLabelsPaint);
            }
        }
    }
}
