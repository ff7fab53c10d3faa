// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: an axis with its
// label positions (mEntries), label count, minimum and label formatter. Only the members the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    /** Values at which labels are drawn; filled by the chart when it lays out the axis. */
    public float[] mEntries = new float[0];

    /** Whether grid lines are drawn across the chart for each label. */
    protected boolean mDrawGridLines = true;

    /** Whether the labels are spaced by a fixed granularity. */
    protected boolean mGranularityEnabled = false;

    /** Whether the label count is forced. */
    public boolean mForceLabels = false;

    /** Formats the labels; null draws the plain value. */
    protected ValueFormatter mAxisValueFormatter;

    public int labelCount = 6;
    public boolean customMinimum = false;
    public float axisMinimum = 0f;
    public boolean customMaximum = false;
    public float axisMaximum = 0f;

    /** Fixes the lowest value shown on the axis. */
    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    /** Lets the chart compute the highest value from the data again. */
    public void resetAxisMaximum() {
        customMaximum = false;
    }

    /** Sets how many labels are drawn, between 2 and 25. */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public ValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        return mAxisValueFormatter != null ? mAxisValueFormatter.getAxisLabel(value, this) : ValueFormatter.plain(value);
    }
}
