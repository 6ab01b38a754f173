/*
 * Y-axis renderer that draws each horizontal grid line from x = 0 across the full chart width
 * rather than only across the content area. It draws labels through the axis's getFormattedLabel,
 * so a CompactYAxis shows compact labels. CustomLineChart installs it for its left axis.
 */
package com.synerel.jr.jz.report.custom.linechart;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class GridYAxisRenderer extends YAxisRenderer {

    public GridYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled())
            return;
        if (mYAxis.isDrawGridLinesEnabled()) {
            int clipRestoreCount = c.save();
            final float[] positions = getTransformedPositions();

            mGridPaint.setColor(mYAxis.getGridColor());
            mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());

            Path gridLinePath = mRenderGridLinesPath;
            gridLinePath.reset();

            // positions holds x,y pairs, so stepping by 2 visits each entry. The path is reset
            // after each draw so that every drawPath draws exactly one line.
            for (int i = 0; i < positions.length; i += 2) {
                c.drawPath(linePath(gridLinePath, i, positions), mGridPaint);
                gridLinePath.reset();
            }

            c.restoreToCount(clipRestoreCount);
        }
        // The zero line depends only on the axis being enabled, not on grid lines being enabled.
        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(c);
        }
    }

    @Override
    protected Path linePath(Path p, int i, float[] positions) {
        // The line starts at x = 0 instead of the content's left edge, so it also runs under the
        // left-axis labels.
        p.moveTo(0, positions[i + 1]);// 固定CustomLineChart左边对齐才能使用该实现
        p.lineTo(mViewPortHandler.getChartWidth(), positions[i + 1]);
        return p;
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            String text = mYAxis.getFormattedLabel(i);
            // When the top label is disabled, the loop stops at the last entry, so n entries give
            // n - 1 labels.
            if (!mYAxis.isDrawTopYLabelEntryEnabled() && i >= mYAxis.mEntryCount - 1)
                break;
            c.drawText(text, fixedPosition, positions[i * 2 + 1] - offset, mAxisLabelPaint);
        }
    }
}
