/*
 * Animates a check mark. Each onDraw paints the circle and hook as far as the current progress
 * step, advances progress and posts another frame 10 ms later, until the 36 circle steps and 20
 * hook steps are done. The final step fires the listener once. A change to VISIBLE from another
 * visibility restarts the animation at step 0.
 */
package com.synerel.jr.jz.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a circle and then a check hook inside it, a step per frame, and tells its listener once
 * the hook is complete. Drawing starts again each time the view is made visible.
 */
public class DrawHookView extends View {

    public interface OnLoadListener {
        void onLoadFinished();
    }

    private static final int CIRCLE_STEPS = 36;
    private static final int HOOK_STEPS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Values 0 to 36 grow the circle, 37 to 56 grow the hook, and 57 means done and idle.
     */
    private int progress = 0;
    private OnLoadListener onLoadListener;

    public DrawHookView(Context context) {
        super(context);
        init();
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawHookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE && getVisibility() != VISIBLE) {
            progress = 0;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Before layout the size is 0 and nothing is drawn, yet progress still advances below, so
        // the listener can fire while the view has no size.
        if (size > 0) {
            drawStep(canvas, size);
        }
        if (progress < CIRCLE_STEPS + HOOK_STEPS) {
            progress++;
            postInvalidateDelayed(10);
        } else if (progress == CIRCLE_STEPS + HOOK_STEPS) {
            progress++;
            if (onLoadListener != null) {
                onLoadListener.onLoadFinished();
            }
        }
    }

    private void drawStep(Canvas canvas, float size) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A 150 px view gives a radius of 75 - 15 = 60 and, on the next line, a stroke of 10.
        float radius = size / 2f - size / 10f;
        paint.setStrokeWidth(size / 15f);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        int circle = Math.min(progress, CIRCLE_STEPS);
        canvas.drawArc(oval, -90, 360f * circle / CIRCLE_STEPS, false, paint);
        if (progress > CIRCLE_STEPS) {
            // The hook: a short stroke down to the bottom point, then a long one up to the right.
            float hook = Math.min(progress - CIRCLE_STEPS, HOOK_STEPS) / (float) HOOK_STEPS;
            float x0 = cx - radius / 2f, y0 = cy;
            float x1 = cx - radius / 8f, y1 = cy + radius / 3f;
            float x2 = cx + radius / 2f, y2 = cy - radius / 3f;
            float first = Math.min(hook * 2f, 1f);
            canvas.drawLine(x0, y0, x0 + (x1 - x0) * first, y0 + (y1 - y0) * first, paint);
            if (hook > 0.5f) {
                float second = (hook - 0.5f) * 2f;
                canvas.drawLine(x1, y1, x1 + (x2 - x1) * second, y1 + (y2 - y1) * second, paint);
            }
        }
    }
}
