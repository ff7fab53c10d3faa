/*
 * Records one chart highlight: its value position x and y, pixel position, x index and data set
 * index, with an identity test and a readable text form.
 */
package app.chart;

import app.strings.StringAppender;

public final class Highlight {
    public int dataSetIndex;
    public float pixelX;
    public float pixelY;
    public int xIndex;
    public float x;

    public float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = 0;

    }

    /**
     * Returns true if this highlight object is equal to the other (compares x and dataSetIndex)
     */
    public final boolean isSameAs(Highlight h) {
        if (h == null) {
            return false;
        } else {
            // y, pixelX, pixelY and xIndex play no part, so two highlights at different y values
            // still count as the same.
            if (this.dataSetIndex == h.dataSetIndex && this.x == h.x) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final String toString() {
        return StringAppender.appendAndBuild(new StringBuilder("Highlight, x: ").append(this.x).append("").append(this.y)
                .append(", dataSetIndex: "), this.dataSetIndex, ", stackIndex (only stacked barentry): -1");
    }

    /**
     * Leaves every field at zero.
     */
    public Highlight() {}
}
