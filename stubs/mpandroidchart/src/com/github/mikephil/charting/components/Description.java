// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: the description
// text drawn in the chart's bottom-right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    /** The text drawn. */
    private String text = "Description Label";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
