// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: an axis with its
// label positions (mEntries), label count, minimum and label formatter. Only the members the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    /** Values at which labels are drawn; filled by the chart when it lays out the axis. */
    public float[] mEntries = new float[0];

    /** Whether grid lines are drawn across the chart for each label. */
    public boolean while_ = true;

    /** Whether the labels are spaced by a fixed granularity. */
    public boolean package_ = false;

    /** Whether the first and last label are kept inside the chart. */
    public boolean import_ = false;

    /** Whether the label count is forced. */
    public boolean native_ = false;

    /** Position of the axis (0 top, 1 bottom, 2 both sides...). */
    public int private_ = 0;

    /** Formats the labels; null draws the plain value. */
    public ValueFormatter else_;

    public int labelCount = 6;
    public boolean customMinimum = false;
    public float axisMinimum = 0f;
    public boolean customMaximum = false;
    public float axisMaximum = 0f;

    /** Fixes the lowest value shown on the axis. */
    public void case_(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    /** Lets the chart compute the highest value from the data again. */
    public void try_() {
        customMaximum = false;
    }

    /** Sets how many labels are drawn, between 2 and 25. */
    public void else_(int count) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public String getFormattedLabel(float value) {
        return else_ != null ? else_.getAxisLabel(value, this) : ValueFormatter.plain(value);
    }
}
