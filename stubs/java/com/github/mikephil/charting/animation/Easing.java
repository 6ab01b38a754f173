// Stand-in for MPAndroidChart's Easing (the chart library is not served): the easing names the app
// passes; this stand-in does not animate, so they are only carried.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad
    }
}
