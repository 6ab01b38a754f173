package com.synerel.jr.jz.uicomponents.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 真正的波浪
 */

public class SimpleWaveView extends SurfaceView {

    //波浪动态数
    private static int yin = 0;
    //当前波浪第一层路径
    private Path mWavePath;
    //当前波浪第一层画笔
    private Paint mWavePaint;
    //当前波浪第二层路径
    private Path mWaveBelowPath;
    //当前波浪第二层画笔
    private Paint mWaveBelowPaint;

    public SimpleWaveView(Context context) {
        super(context);
        init();
    }

    public SimpleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A SurfaceView skips onDraw unless told otherwise.
        setWillNotDraw(false);
        mWavePath = new Path();
        mWavePaint = new Paint();
        mWaveBelowPath = new Path();
        mWaveBelowPaint = new Paint();

        //第一层
        mWavePaint.setColor(Color.parseColor("#64ACF7"));
        mWavePaint.setStrokeWidth(2.0F);
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStrokeCap(Paint.Cap.ROUND);

        //第二层
        mWaveBelowPaint.setColor(Color.parseColor("#CBE5FF"));
        mWaveBelowPaint.setStrokeWidth(2.0F);
        mWaveBelowPaint.setAntiAlias(true);
        mWaveBelowPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mWavePath.reset();
        mWaveBelowPath.reset();

        //yin循环加1;
        yin++;
        // yin cycles 0, 1, 2, 3, 0. It is static, so every instance shares it and each draw
        // advances the phase for all of them.
        yin %= 4;

        //画第一层
        mWavePath.moveTo(0, getHeight() / 2);
        // Control points move in opposite directions. With height 400 and yin 1 they sit at y 300
        // and y 100, and integer division drops remainders.
        mWavePath.cubicTo(getWidth() / 4, getHeight() * (4 - yin) / 4, getWidth() * 3 / 4, getHeight() * yin / 4, getWidth(), getHeight() / 2);
        // Closes the shape back to the start through a control point at 4/3 of the height, below
        // the curve.
        mWavePath.quadTo(getWidth() / 2, getHeight() * 4 / 3, 0, getHeight() / 2);

        //画第二层
        mWaveBelowPath.moveTo(0, getHeight() / 2);
        // The second layer swings less, between 3/8 and 6/8 of the height. With yin 1 and height
        // 400 that is y 200 and y 250.
        mWaveBelowPath.cubicTo(getWidth() / 3, getHeight() * (yin + 3) / 8, getWidth() * 2 / 3, getHeight() * (6 - yin) / 8, getWidth(), getHeight() / 2);
        mWaveBelowPath.lineTo(getWidth(), getHeight() / 2);
        mWaveBelowPath.quadTo(getWidth() / 2, getHeight() * 4 / 3, 0, getHeight() / 2);

        //绘制
        canvas.drawPath(mWaveBelowPath, mWaveBelowPaint);
        canvas.drawPath(mWavePath, mWavePaint);

    }

}
