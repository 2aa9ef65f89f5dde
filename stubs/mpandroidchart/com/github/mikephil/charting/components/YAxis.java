// Stand-in for MPAndroidChart's YAxis: a vertical axis on the left or right of the chart, with
// an optional stronger line at zero (the library is not served here).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean mDrawZeroLine;

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }
}
