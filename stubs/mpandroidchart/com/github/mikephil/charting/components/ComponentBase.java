// Stand-in for MPAndroidChart's ComponentBase: the on/off switch shared by the chart's parts
// (the library is not served here).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
