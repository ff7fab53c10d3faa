/*
 * Description text element, right-aligned, with placeholder text and an 8 dp label size instead of
 * the base 10 dp.
 */
package app.chart2;

import android.graphics.Paint;

import utils.CoroutineRunner;

public final class DescriptionElement extends ChartBase {
    public String text;
    public final Paint.Align alignment;

    public DescriptionElement() {
        super();
        text = "Description Label";
        alignment = Paint.Align.RIGHT;
        labelSize = CoroutineRunner.dpToPx(8);
    }
}
