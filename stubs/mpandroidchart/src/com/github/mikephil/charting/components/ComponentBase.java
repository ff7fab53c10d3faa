// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: a chart part
// that can be switched off and has a text colour. Only the members the app calls.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /** Whether the part is drawn (isEnabled / setEnabled). */
    protected boolean mEnabled = true;

    /** Text colour of the part's labels (getTextColor / setTextColor). */
    protected int mTextColor = 0xFF000000;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
