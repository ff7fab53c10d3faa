// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: the x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Position of the axis (0 top, 1 bottom, 2 both sides...). */
    public int mPosition = 0;

    /** Whether the first and last label are kept inside the chart. */
    private boolean mAvoidFirstLastClipping = false;

    /** Rotation of the labels in degrees. */
    protected float mLabelRotationAngle = 0f;

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }

    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }
}
