// Stand-in for MPAndroidChart's Transformer (the chart library is not served): maps values to pixels
// linearly inside the content rectangle (no zoom or pan).
package com.github.mikephil.charting.utils;

public class Transformer {
    protected ViewPortHandler mViewPortHandler;
    protected float mXChartMin = 0f;
    protected float mDeltaX = 1f;
    protected float mYChartMin = 0f;
    protected float mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXChartMin = xChartMin;
        // A zero delta becomes 1 in this stub, whereas the library's scale would come out infinite
        // there and is set to 0 instead.
        mDeltaX = deltaX == 0f ? 1f : deltaX;
        mYChartMin = yChartMin;
        mDeltaY = deltaY == 0f ? 1f : deltaY;
    }

    /** Converts x,y value pairs into pixel pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mXChartMin) / mDeltaX * mViewPortHandler.contentWidth();
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mYChartMin) / mDeltaY * mViewPortHandler.contentHeight();
        }
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] pts = new float[]{x, y};
        pointValuesToPixel(pts);
        return MPPointD.getInstance(pts[0], pts[1]);
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        float w = mViewPortHandler.contentWidth();
        float h = mViewPortHandler.contentHeight();
        double xVal = mXChartMin + (w == 0f ? 0f : (x - mViewPortHandler.contentLeft()) / w * mDeltaX);
        double yVal = mYChartMin + (h == 0f ? 0f : (mViewPortHandler.contentBottom() - y) / h * mDeltaY);
        return MPPointD.getInstance(xVal, yVal);
    }
}
