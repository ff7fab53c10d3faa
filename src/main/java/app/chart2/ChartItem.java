/*
 * Value-axis state for a chart that keeps min, max and range, formats values as labels, and finds
 * the longest label text. setRange derives the bounds unless setMinValue has fixed a manual
 * minimum, which then overrides any min passed later. getLabelRenderer creates a format.Tag on
 * first use, keyed on labelLimit, and builds a new one when that limit changes.
 */
package app.chart2;

import android.graphics.Color;

import java.util.ArrayList;

import utils.CoroutineRunner;

public abstract class ChartItem extends ChartBase {
    public final ArrayList points;
    public float minValue;
    public float maxValue;
    public float range;
    public final int lineColor;
    public final float lineWidth;
    public int maxLabels;
    public int labelLimit;
    public float[] values;
    public boolean showTicks;
    public boolean showAxis;
    public boolean showGrid;
    public final int gridColor;
    public boolean labelsVisible;
    public int precision;
    public format.Field labelRenderer;
    public float scale;
    public final boolean showLines;
    public boolean manualRange;

    public ChartItem() {
        super();
        this.lineColor = Color.GRAY;
        lineWidth = 1.0f;
        gridColor = Color.GRAY;
        minValue = 0;
        maxValue = 0;
        range = 0;
        scale = 1;
        leftMargin = CoroutineRunner.dpToPx(5);
        rightMargin = CoroutineRunner.dpToPx(5);
        labelsVisible = false;
        labelSize = CoroutineRunner.dpToPx(10);
        showGrid = true;
        showAxis = true;
        showTicks = true;
        precision = 6;
        values = new float[0];
        points = new ArrayList();
        this.showLines = true;
        manualRange = false;
    }

    /**
     * Rebuilds the renderer when none exists or when a format.Tag's digits no longer match
     * labelLimit; a renderer of another type is kept as set.
     */
    public final format.Field getLabelRenderer() {
        if (labelRenderer == null || labelRenderer instanceof format.Tag && ((format.Tag) labelRenderer).digits != labelLimit) {
            labelRenderer = new format.Tag(labelLimit);
        }
        return labelRenderer;
    }

    public void setRange(float min, float max) {
        float effectiveMin = manualRange ? minValue : min - 0;
        float effectiveMax = max + 0;
        // Equal bounds would give a zero range, so both are pushed apart by 1; for example, min =
        // max = 4 gives 3..5 with range 2.
        if (Math.abs(effectiveMax - effectiveMin) == 0) {
            effectiveMax += 1;
            effectiveMin -= 1;
        }
        minValue = effectiveMin;
        maxValue = effectiveMax;
        range = Math.abs(effectiveMax - effectiveMin);
    }

    /**
     * Marks the range manual, so later setRange calls keep this minimum and only update the
     * maximum.
     */
    public final void setMinValue(float min) {
        manualRange = true;
        minValue = min;
        range = Math.abs(maxValue - minValue);
    }
    /**
     * Clamps to 2..25, so 30 becomes 25 and 0 becomes 2, and turns labels on.
     */
    public final void setPrecision(int digits) {
        if (digits > 25) digits = 25;
        if (digits < 2) digits = 2;
        precision = digits;
        labelsVisible = true;
    }
    public final void resetScale() {
        scale = CoroutineRunner.dpToPx(2);
    }
    /**
     * Formats each value and keeps the first label of greatest length; with no values, or only
     * null labels, it returns an empty string.
     */
    public final String longestLabel() {
        String longest = "";

        int i = 0;
        while (i < values.length) {
            String label = (i >= 0 && i < values.length)
                    ? getLabelRenderer().getFormattedValue(this.values[i], this)
                    : "";
            if (label != null && longest.length() < label.length()) {
                longest = label;
            }
            i += 1;
        }
        return longest;
    }
}
