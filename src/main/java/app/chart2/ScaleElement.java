/*
 * Value scale for one column that pads its range by 10% of the span on each side and reports how
 * wide its labels need to be; its right margin is zero.
 */
package app.chart2;

import android.graphics.Paint;
import android.util.DisplayMetrics;

import utils.CoroutineRunner;

public final class ScaleElement extends ChartItem {
    public final boolean autoScale = true;
    public boolean showLegend = true;
    public final float maxWidth;
    public final float paddingLeft = 10;
    public final float paddingRight = 10;
    public final int columnIndex;
    public final int priority = 1;

    public ScaleElement(int columnIndex) {
        super();
        this.maxWidth = Float.POSITIVE_INFINITY;
        this.columnIndex = columnIndex;
        rightMargin = 0;
    }

    @Override
    public final void setRange(float min, float max) {
        if (Math.abs(max - min) == 0) {
            max += 1;
            min -= 1;
        }
        // Padding is 10% of the span per side: min 0 and max 100 give -10..110 with range 120,
        // while a manual minimum is kept unpadded.
        float range = Math.abs(max - min);
        minValue = manualRange ? minValue : min - range / 100 * paddingRight;
        maxValue = max + range / 100 * paddingLeft;
        this.range = Math.abs(minValue - maxValue);
    }

    /**
     * Width is twice leftMargin plus the longest label measured at labelSize, cut to whole pixels;
     * since maxWidth is infinite, the cap equals the width and never clips.
     */
    public final float measureWidth(Paint paint) {
        paint.setTextSize(labelSize);
        String label = longestLabel();
        DisplayMetrics metrics = CoroutineRunner.metrics;
        float textWidth = (int) paint.measureText(label);
        float width = leftMargin * 2 + textWidth;
        float maxW = maxWidth;
        if (maxW > 0 && maxW != Float.POSITIVE_INFINITY) {
            maxW = CoroutineRunner.dpToPx(maxW);
        }
        float minW = 0;
        float maxW2 = width;
        if (maxW > 0) maxW2 = maxW;
        return Math.max(minW, Math.min(width, maxW2));
    }
}
