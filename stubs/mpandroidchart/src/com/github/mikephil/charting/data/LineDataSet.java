// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: a list of points
// drawn as one line, with its colours and what is drawn at each point. Only the members the app calls
// (the project's value renderer, chart.LineChartValueRenderer, reads some of the fields directly).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import chart.util.AnchorPoint;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    public final List<Entry> entries;
    public final String label;

    public int color = 0xFF8CEAFF;
    public float lineWidth = 1f;
    /** The radius of the point circles in dp; values are written 1.75 radii above their point. */
    public float valueOffset = 4f;
    public float valueTextSize = 10f;
    /** Colours of the value labels, by entry index (repeating). */
    public final ArrayList<Integer> colors = new ArrayList<>(java.util.Collections.singletonList(0xFF000000));

    /** Whether a circle is drawn at each point (setDrawCircles); with circles, values stand higher. */
    public boolean centerValues = true;
    /** Whether the value of each point is written next to it (setDrawValues). */
    public boolean drawValues = true;
    /** Whether the set is drawn at all, and whether its entries' icons are. */
    public boolean visible = true;
    public boolean drawIcons = true;
    /** The y axis the set is scaled by, and the offset of its icons in dp. */
    public YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    public final AnchorPoint offset = new AnchorPoint();
    /** Colour of the point circles. */
    public int mCircleColor = 0xFF8CEAFF;
    /** Line mode: 0 straight segments, 1 steps, 2 and up smooth curves. */
    public int mMode = 0;
    /** Whether the line is drawn smoothed. */
    public boolean strictfp_ = false;
    /** Fill colour under the line. */
    public int mFillColor = 0xFF8CEAFF;
    /** Formats the value labels (setValueFormatter); null writes the plain y value. */
    public ValueFormatter valueFormatter;

    public float yMin = Float.MAX_VALUE;
    public float yMax = -Float.MAX_VALUE;
    public float xMin = Float.MAX_VALUE;
    public float xMax = -Float.MAX_VALUE;

    public LineDataSet(List<? extends Entry> values, String label) {
        this.entries = new ArrayList<>(values == null ? new ArrayList<Entry>() : values);
        this.label = label;
        calcMinMax();
    }

    /** Sets the line colour. */
    public void setColor(int color) {
        this.color = color;
    }

    /** Resets the styling to the defaults before the caller sets its own. */
    public void else_() {
        lineWidth = 1f;
        valueOffset = 4f;
        valueTextSize = 10f;
    }

    /** Sets the colour of the value labels. */
    public void setValueTextColor(int color) {
        colors.clear();
        colors.add(color);
    }

    /** Recomputes the bounds of the points after they or the styling changed. */
    public void calcMinMax() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (Entry e : entries) {
            yMin = Math.min(yMin, e.y);
            yMax = Math.max(yMax, e.y);
            xMin = Math.min(xMin, e.x);
            xMax = Math.max(xMax, e.x);
        }
    }

    /** Sets the line width in dp, between 0.2 and 10. */
    public void setLineWidth(float width) {
        lineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    /** Sets the point circle radius in dp, at least 1. */
    public void setCircleRadius(float radius) {
        valueOffset = Math.max(1f, radius);
    }

    /** Sets the value label text size in dp, between 6 and 24. */
    public void setValueTextSize(float size) {
        valueTextSize = Math.max(6f, Math.min(24f, size));
    }

    public int getEntryCount() {
        return entries.size();
    }

    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public String getLabel() {
        return label;
    }

    public boolean isDrawCirclesEnabled() {
        return centerValues;
    }

    public void setDrawCircles(boolean draw) {
        centerValues = draw;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    // The same members under the names the pump chart rows (app.settings.ViewTypeAdapter) use.

    public boolean isDrawPoints() {
        return centerValues;
    }

    public void setDrawPoints(boolean draw) {
        centerValues = draw;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void setDefaults() {
        else_();
    }

    public void setValueColor(int color) {
        setValueTextColor(color);
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void commit() {
        calcMinMax();
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public boolean isSmooth() {
        return strictfp_;
    }

    public void setSmooth(boolean smooth) {
        strictfp_ = smooth;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setTextSize(float size) {
        setValueTextSize(size);
    }
}
