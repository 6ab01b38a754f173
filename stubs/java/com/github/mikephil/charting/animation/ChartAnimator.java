// Stand-in for MPAndroidChart's ChartAnimator (the chart library is not served): no animation; an
// animate call shows the final state at once.
package com.github.mikephil.charting.animation;

import android.view.View;

public class ChartAnimator {
    private final View mTarget;
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public ChartAnimator(View target) {
        this.mTarget = target;
    }

    public void animateX(int durationMillis) {
        mPhaseX = 1f;
        mTarget.invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        mPhaseY = 1f;
        mTarget.invalidate();
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public float getPhaseX() {
        return mPhaseX;
    }
}
