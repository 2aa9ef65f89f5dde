// Stand-in for MPAndroidChart's Description: the chart's description label. The app only turns
// it off, so this stand-in holds no text and draws nothing (the library is not served here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
