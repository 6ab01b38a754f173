/*
 * A LineChart whose left axis is formatted by CompactYAxis and GridYAxisRenderer, and which can
 * draw a draggable slider: a vertical line through the plot with a bitmap below the content area,
 * plus a circle on the selected entry. Enabling the slider installs a SliderTouchListener. Each
 * onDraw reads that listener's touch x and current entry, and stores the slider's hit rectangle in
 * pointWorkRectF, which the listener tests on each ACTION_DOWN. calculateOffsets reserves
 * sliderViewHeight below the content for the bitmap. Paints and the bitmap are created on the
 * first slider draw, so their setters must be called before it.
 */
package com.synerel.jr.jz.report.custom.linechart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

public class CustomLineChart extends LineChart {
    // 是否绘制滑块
    private boolean drawSliderEnable;
    // 滑块为图片资源
    protected int sliderResources;
    // 滑块在底部，该处为滑块与底部的距离
    protected float drawTopOffset;
    // 滑块默认宽度(仅仅获取一次图片资源后，后面会一直使用该值)，高度(同宽度)
    protected float sliderWidth, sliderHeight;
    // 该view高度，应该大于滑块高度，值通过此确定滑块顶部位置距离该view顶部位置
    protected float sliderViewHeight;
    protected boolean justSliderTouchWorkEnable = true;
    // 工作区域offset
    protected float sliderWorkOffset;
    // 画笔
    protected Paint mSliderLinePaint;

    /**
     * Stroke width in pixels until setDrawSliderLineWidth replaces it with a dp-converted value.
     * It is read only when the line paint is first created.
     */
    protected float sliderLineWidth = 3;
    protected int sliderLineColor;

    protected Paint mCirclePaint;
    /**
     * Circle radius in pixels. setDrawSliderCircleRadius converts its argument from dp.
     */
    protected float circleRadius = 10;
    protected int circleColor;

    /**
     * Read by SliderTouchListener, which fetches it from the chart and caches it on a slider
     * event.
     */
    protected CurChoseEntryListener sliderListener;

    /**
     * Decoded from sliderResources on the first slider draw and then kept, with sliderWidth and
     * sliderHeight taken from it.
     */
    protected Bitmap sliderBitmap ;

    /**
     * buffer for storing circle coordinates
     */
    private float[] mCirclesBuffer = new float[2];

    public CustomLineChart(Context context) {
        super(context);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawSliderEnable) {
            drawSliderAndLines(canvas);
            drawSliderCircles(canvas);
        }
    }

    @Override
    protected void init() {
        super.init();

        // Set after super.init() so the default left axis and renderer are overwritten. The
        // renderer is built with the new axis, so both are replaced together.
        mAxisLeft = new CompactYAxis(YAxis.AxisDependency.LEFT);
        mAxisRendererLeft = new GridYAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    }

    public CustomLineChart setDrawSliderEnable(boolean drawSliderEnable) {
        this.drawSliderEnable = drawSliderEnable;
        if (drawSliderEnable) {
            // Only enabling installs a SliderTouchListener, built on the viewport's touch matrix
            // with a drag trigger distance of 3. The flag also switches calculateOffsets to the
            // branch that reserves slider space.
            this.mChartTouchListener = new SliderTouchListener(this, mViewPortHandler.getMatrixTouch(), 3);
        }
        return this;
    }

    public CustomLineChart setDrawSliderLineWidth(float drawSliderLineWidth) {
        this.sliderLineWidth = Utils.convertDpToPixel(drawSliderLineWidth);
        return this;
    }

    public CustomLineChart setDrawSliderLineColor(int sliderLineColor) {
        this.sliderLineColor = sliderLineColor;
        return this;
    }

    public CustomLineChart setDrawSliderResources(int sliderResources) {
        this.sliderResources = sliderResources;
        return this;
    }

    public CustomLineChart setDrawSliderCircleRadius(float circleRadius) {
        this.circleRadius = Utils.convertDpToPixel(circleRadius);
        return this;
    }

    public CustomLineChart setDrawSliderCircleColor(int circleColor) {
        this.circleColor = circleColor;
        return this;
    }

    public CustomLineChart setDrawSliderViewHeight(float sliderViewHeight) {
        // Converted from dp. It adds to the bottom offset the next time calculateOffsets runs, and
        // it centres the bitmap only while drawTopOffset is still unset.
        this.sliderViewHeight = Utils.convertDpToPixel(sliderViewHeight);
        return this;
    }

    public CustomLineChart setJustSliderTouchWorkEnable(boolean justWorkOnSlider) {
        this.justSliderTouchWorkEnable = justWorkOnSlider;
        return this;
    }

    /**
     * 设置滑块矩形工作区域的offset，单位dp
     */
    public CustomLineChart setSliderWorkOffset(float offsetPx) {
        // The argument is taken as dp and converted to pixels. It widens pointWorkRectF on every
        // side.
        this.sliderWorkOffset = Utils.convertDpToPixel(offsetPx);
        return this;
    }

    public CustomLineChart setSliderListener(CurChoseEntryListener sliderListener) {
        this.sliderListener = sliderListener;
        return this;
    }

    public CurChoseEntryListener getSliderListener() {
        return sliderListener;
    }

    public boolean getDrawSliderEnable() {
        return drawSliderEnable;
    }

    private void drawSliderCircles(Canvas canvas) {
        // Created once, so a circle colour set after the first slider draw is not applied.
        if (null == mCirclePaint) {
            mCirclePaint = new Paint();
            mCirclePaint.setAntiAlias(true);
            mCirclePaint.setColor(circleColor);
        }

        // The cast holds because onDraw calls this only while the slider is enabled, and enabling
        // installs a SliderTouchListener. getCurEntry falls back to the first entry of the first
        // data set.
        Entry e = ((SliderTouchListener) mChartTouchListener).getCurEntry();
        if (e == null)
            return;
        mCirclesBuffer[0] = e.getX();
        mCirclesBuffer[1] = e.getY() * 1f;

        // Converts the entry's value coordinates to pixels in place, using the axis of the first
        // data set, so the circle follows that set's scale.
        getTransformer(((ILineDataSet) getLineData().getDataSets().get(0)).getAxisDependency()).pointValuesToPixel(mCirclesBuffer);

        // A point scrolled or zoomed outside the content area gets no circle.
        if (!mViewPortHandler.isInBoundsRight(mCirclesBuffer[0]) || !mViewPortHandler.isInBoundsLeft(mCirclesBuffer[0])
                || !mViewPortHandler.isInBoundsY(mCirclesBuffer[1]))
            return;

        // draw the circle
        canvas.drawCircle(mCirclesBuffer[0], mCirclesBuffer[1], circleRadius, mCirclePaint);
    }

    private void drawSliderAndLines(Canvas canvas) {
        if (null == mSliderLinePaint) {
            mSliderLinePaint = new Paint();
            mSliderLinePaint.setAntiAlias(true);
            mSliderLinePaint.setStrokeWidth(sliderLineWidth);
            mSliderLinePaint.setColor(sliderLineColor);
        }
        // 根据 touchX 得到该点位置
        float touchX = ((SliderTouchListener) mChartTouchListener).getTouchX();
        // touchX stays 0 until the slider is first touched, so the slider starts at the left edge
        // of the content.
        if (touchX <= 0) {
            touchX = mViewPortHandler.contentLeft();
        }
        // Decodes the bitmap only when none is held or its size is unknown. Later draws reuse it
        // and its size.
        if (null == sliderBitmap || sliderWidth <= 0 || sliderHeight <= 0) {
            sliderBitmap = BitmapFactory.decodeResource(getContext().getResources(), sliderResources);
            sliderWidth = sliderBitmap.getWidth();
            sliderHeight = sliderBitmap.getHeight();
        }
        // Computed only while the stored value is not positive. A view height of 60 px with a 40
        // px bitmap gives 10 px above and below. A bitmap as tall as the view or taller gives 0 or
        // less, which is recomputed on each draw.
        if (drawTopOffset <= 0) {
            // 图片居中显示
            drawTopOffset = (sliderViewHeight - sliderHeight) / 2;
        }
        // 绘制线
        canvas.drawLine(touchX, 0, touchX, mViewPortHandler.contentBottom() + drawTopOffset + sliderHeight / 4, mSliderLinePaint);
        // 绘制slide图片
        canvas.drawBitmap(sliderBitmap, touchX - sliderWidth / 2, mViewPortHandler.contentBottom() + drawTopOffset, mSliderLinePaint);

        // slider的工作矩形
        pointWorkRectF.left = touchX - sliderWidth / 2 - sliderWorkOffset;
        // The rectangle is the bitmap's bounds grown by sliderWorkOffset on each side: touchX 200,
        // bitmap width 40 and offset 10 give left 170 and right 230. It reflects the last draw,
        // which is what SliderTouchListener tests.
        pointWorkRectF.top = mViewPortHandler.contentBottom() + drawTopOffset - sliderWorkOffset;
        pointWorkRectF.right = touchX + sliderWidth / 2 + sliderWorkOffset;
        pointWorkRectF.bottom = mViewPortHandler.contentBottom() + drawTopOffset + sliderHeight + sliderWorkOffset;
    }

    /**
     * Shared with SliderTouchListener through getPointWorkRectF. The same instance is updated in
     * place on each slider draw.
     */
    RectF pointWorkRectF = new RectF();

    public RectF getPointWorkRectF() {
        return pointWorkRectF;
    }

    @Override
    public void calculateOffsets() {
        // Without the slider, the library's offset calculation is used unchanged.
        if (!drawSliderEnable)
            super.calculateOffsets();
        else {
            // With a custom viewport the offsets are left alone, but the matrices below are still
            // prepared.
            if (!mCustomViewPortEnabled) {
                float offsetLeft = 0f, offsetRight = 0f, offsetTop = 0f, offsetBottom = 0f;

                calculateLegendOffsets(mOffsetsBuffer);

                offsetLeft += mOffsetsBuffer.left;
                offsetTop += mOffsetsBuffer.top;
                offsetRight += mOffsetsBuffer.right;
                offsetBottom += mOffsetsBuffer.bottom;

                if (mAxisLeft.needsOffset()) {
                    offsetLeft += mAxisLeft.getRequiredWidthSpace(mAxisRendererLeft.getPaintAxisLabels());
                }

                if (mAxisRight.needsOffset()) {
                    offsetRight += mAxisRight.getRequiredWidthSpace(mAxisRendererRight.getPaintAxisLabels());
                }

                // X labels add their rotated height plus their y offset to the side they are drawn
                // on, and to both sides for BOTH_SIDED.
                if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {

                    float xLabelHeight = mXAxis.mLabelRotatedHeight + mXAxis.getYOffset();
                    if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                        offsetBottom += xLabelHeight;
                    } else if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                        offsetTop += xLabelHeight;
                    } else if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                        offsetBottom += xLabelHeight;
                        offsetTop += xLabelHeight;
                    }
                }

                offsetTop += getExtraTopOffset();
                offsetRight += getExtraRightOffset();
                offsetBottom += getExtraBottomOffset();
                offsetLeft += getExtraLeftOffset();

                // mMinOffset is in dp. Each side is raised to at least that many pixels, and only
                // then is sliderViewHeight added to the bottom, so the slider area never overlaps
                // the x labels.
                float min = Utils.convertDpToPixel(mMinOffset);

                // 目前修改为避免滑块图片遮挡xAxis的值
                mViewPortHandler.restrainViewPort(Math.max(min, offsetLeft), Math.max(min, offsetTop),
                        Math.max(min, offsetRight), Math.max(min, offsetBottom) + sliderViewHeight);
            }

            // Rebuilt in either branch so the value-to-pixel mapping matches the current viewport.
            prepareOffsetMatrix();
            prepareValuePxMatrix();
        }
    }

}
