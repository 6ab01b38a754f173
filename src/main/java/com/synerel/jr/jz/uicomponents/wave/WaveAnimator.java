/*
 * Drives a WaveView's shift. start runs a linear value from 0 to 1 over one second, repeating
 * forever, and passes each value to setWaveShift; a detach listener on the view cancels it.
 */
package com.synerel.jr.jz.uicomponents.wave;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 涟漪动画: moves a WaveView's waves one wave length a second until the view leaves its window.
 */
public class WaveAnimator {

    private final WaveView waveView;
    private ValueAnimator animator;

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        if (waveView == null) {
            return;
        }
        // Wrapping from 1 back to 0 shows no jump, because the wave's phase is the shift times a
        // whole turn.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveView.setWaveShift((Float) animation.getAnimatedValue());
            }
        });
        waveView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Reattaching does nothing, so the waves stay still until start is called again.
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Reads the animator field at the moment of detaching, so it cancels the animator
                // that the latest start created.
                animator.cancel();
            }
        });
        animator.start();
    }
}
