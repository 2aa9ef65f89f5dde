// Stand-in for MPAndroidChart's Legend: when enabled the chart draws, below its x axis, each
// data set's line form and label (the library is not served here).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
