// Stand-in for MPAndroidChart's IAxisValueFormatter: turns an axis position into its label
// (the library is not served here).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
