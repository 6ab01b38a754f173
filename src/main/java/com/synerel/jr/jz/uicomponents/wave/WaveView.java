package com.synerel.jr.jz.uicomponents.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 波浪: two sine layers across the width, each filled from the top edge down to its curve; the
 * shift (0..1 of a wave length) moves them.
 */
public class WaveView extends View {

    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float waveShift;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frontPaint.setColor(Color.parseColor("#64ACF7"));
        behindPaint.setColor(Color.parseColor("#CBE5FF"));
    }

    public void setWaveShift(float waveShift) {
        this.waveShift = waveShift;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The layer behind runs half a wave ahead of the front one.
        drawWave(canvas, behindPaint, w, h, waveShift + 0.5f);
        drawWave(canvas, frontPaint, w, h, waveShift);
    }

    private void drawWave(Canvas canvas, Paint paint, int w, int h, float shift) {
        float amplitude = h / 4f;
        path.reset();
        path.moveTo(0, 0);
        for (int x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * ((double) x / w + shift);
            path.lineTo(x, (float) (h / 2f + amplitude * Math.sin(angle)));
        }
        path.lineTo(w, 0);
        path.close();
        canvas.drawPath(path, paint);
    }
}
