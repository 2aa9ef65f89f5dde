// Stand-in for MPAndroidChart's MPPointF: a plain float point, used for marker offsets
// (the library is not served here).
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
