// Stand-in for MPAndroidChart's Legend (the chart library is not served): only its enabled flag; no
// legend is drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
