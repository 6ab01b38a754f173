// Stand-in for MPAndroidChart's Description (the chart library is not served): only its enabled flag.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
