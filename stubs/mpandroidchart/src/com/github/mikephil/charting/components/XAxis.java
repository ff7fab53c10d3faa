// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: the x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Rotation of the labels in degrees. */
    public float finally_ = 0f;
}
