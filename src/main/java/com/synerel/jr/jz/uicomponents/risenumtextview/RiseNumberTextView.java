package com.synerel.jr.jz.uicomponents.risenumtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Shows an amount that counts up (or down) from one number to another, with two decimals.
 */
public class RiseNumberTextView extends TextView {

    private static final long DURATION = 1000;
    private float fromNumber;
    private float toNumber;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts from 0 to number.
     */
    public RiseNumberTextView withNumber(float number) {
        return withNumber(0, number);
    }

    public RiseNumberTextView withNumber(float from, float to) {
        fromNumber = from;
        toNumber = to;
        return this;
    }

    /**
     * A running count is stopped first, so the text always ends on the last number given.
     */
    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        final DecimalFormat format = new DecimalFormat("0.00");
        animator = ValueAnimator.ofFloat(fromNumber, toNumber);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The last frame shows toNumber itself, free of float steps.
                float value = animation.getAnimatedFraction() >= 1f ? toNumber : (Float) animation.getAnimatedValue();
                setText(format.format(value));
            }
        });
        animator.start();
    }
}
