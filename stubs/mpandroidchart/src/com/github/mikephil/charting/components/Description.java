// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: the description
// text drawn in the chart's bottom-right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    /** The text drawn. */
    public String else_ = "Description Label";

    public String getText() {
        return else_;
    }

    public void setText(String text) {
        else_ = text;
    }
}
