/*
 * Base for chart parts that holds shared display settings; each instance starts visible, with a
 * black background, margins of 5 and a 10 dp label size.
 */
package app.chart2;

import android.graphics.Color;

import utils.CoroutineRunner;

public abstract class ChartBase {
    public float leftMargin;
    public float rightMargin;
    public float labelSize;
    public boolean visible;
    public int backgroundColor;

    public ChartBase() {
        super();
        visible = true;
        leftMargin = 5;
        rightMargin = 5;
        labelSize = CoroutineRunner.dpToPx(10);
        backgroundColor = Color.BLACK;
    }
}
