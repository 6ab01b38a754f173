// Stand-in for MPAndroidChart's YAxisRenderer (the chart library is not served): works out the label
// values and draws grid lines and labels plainly.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Turns the axis range into label values with computeAxis, then draws grid lines, a zero line and
 * labels at the pixel rows the Transformer gives. Unlike the library, labels always sit outside
 * the content area and no axis line is drawn.
 */
public class YAxisRenderer {
    protected ViewPortHandler mViewPortHandler;
    protected Transformer mTrans;
    protected YAxis mYAxis;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mZeroLinePaint;
    protected Path mRenderGridLinesPath = new Path();

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        this.mViewPortHandler = viewPortHandler;
        this.mYAxis = yAxis;
        this.mTrans = trans;
        mGridPaint = new Paint();
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mZeroLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mZeroLinePaint.setColor(Color.GRAY);
        mZeroLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintAxisLabels() {
        return mAxisLabelPaint;
    }

    /**
     * Fills the axis entries between min and max: with forced labels, labelCount evenly spaced values
     * from min to max; otherwise the multiples of a round step inside the range.
     */
    public void computeAxis(float min, float max, boolean inverted) {
        // Unlike the library, inverted is ignored and min and max are taken as given, with no
        // remapping through the viewport, no granularity and no centred labels.
        int labelCount = mYAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mYAxis.mEntries = new float[]{};
            mYAxis.mEntryCount = 0;
            return;
        }
        double interval;
        if (mYAxis.isForceLabelsEnabled()) {
            interval = range / (labelCount - 1);
            mYAxis.mEntryCount = labelCount;
            mYAxis.mEntries = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                mYAxis.mEntries[i] = (float) (min + i * interval);
            }
        } else {
            double raw = range / labelCount;
            double mag = Math.pow(10, Math.floor(Math.log10(raw)));
            interval = (int) (raw / mag) > 5 ? Math.floor(10 * mag) : Math.ceil(raw / mag) * mag;
            double first = Math.ceil(min / interval) * interval;
            int n = 0;
            for (double f = first; f <= max + interval * 1e-6; f += interval) {
                n++;
            }
            mYAxis.mEntryCount = n;
            mYAxis.mEntries = new float[n];
            for (int i = 0; i < n; i++) {
                mYAxis.mEntries[i] = (float) (first + i * interval);
            }
        }
        mYAxis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    /** Pixel x,y pairs of the label values (only y is meaningful). */
    protected float[] getTransformedPositions() {
        float[] positions = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i + 1] = mYAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        float[] positions = getTransformedPositions();
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        float xoffset = mYAxis.getXOffset();
        float yoffset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mYAxis.getYOffset();
        float xPos;
        if (mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
            xPos = mViewPortHandler.offsetLeft() - xoffset;
        } else {
            mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            xPos = mViewPortHandler.contentRight() + xoffset;
        }
        drawYLabels(c, xPos, positions, yoffset);
    }

    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            c.drawText(mYAxis.getFormattedLabel(i), fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }

    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        if (mYAxis.isDrawGridLinesEnabled()) {
            float[] positions = getTransformedPositions();
            mGridPaint.setColor(mYAxis.getGridColor());
            mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
            Path gridLinePath = mRenderGridLinesPath;
            gridLinePath.reset();
            for (int i = 0; i < positions.length; i += 2) {
                c.drawPath(linePath(gridLinePath, i, positions), mGridPaint);
                gridLinePath.reset();
            }
        }
        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(c);
        }
    }

    protected Path linePath(Path p, int i, float[] positions) {
        p.moveTo(mViewPortHandler.offsetLeft(), positions[i + 1]);
        p.lineTo(mViewPortHandler.contentRight(), positions[i + 1]);
        return p;
    }

    /**
     * The zero line keeps the gray, default-width paint set in the constructor, whereas the
     * library first sets it to the axis's zero-line colour and width.
     */
    protected void drawZeroLine(Canvas c) {
        float[] pos = new float[]{0f, 0f};
        mTrans.pointValuesToPixel(pos);
        c.drawLine(mViewPortHandler.contentLeft(), pos[1], mViewPortHandler.contentRight(), pos[1], mZeroLinePaint);
    }
}
