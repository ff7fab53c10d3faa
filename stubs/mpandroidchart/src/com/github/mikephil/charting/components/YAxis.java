// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Whether a line is drawn at zero. */
    protected boolean mDrawZeroLine = true;

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    /** The side whose axis scales a data set. */
    public enum AxisDependency { LEFT, RIGHT }
}
