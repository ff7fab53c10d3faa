// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: a chart part
// that can be switched off and has a text colour. Only the members the app calls.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /** Whether the part is drawn (isEnabled / setEnabled). */
    public boolean if_ = true;

    /** Text colour of the part's labels (getTextColor / setTextColor). */
    public int case_ = 0xFF000000;

    public boolean isEnabled() {
        return if_;
    }

    public void setEnabled(boolean enabled) {
        if_ = enabled;
    }

    public int getTextColor() {
        return case_;
    }

    public void setTextColor(int color) {
        case_ = color;
    }
}
