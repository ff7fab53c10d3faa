package chart;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A renderer that writes the values of a chart's data next to their points (MPAndroidChart's data
 * renderer), inside the view port it is given (chart.util.MatrixHolder, kept as {@code wrapped}).
 */
public abstract class ValueRendererBase extends RenderBase {
    /** The paint values are written with, centred on their point; the renderer sets size and colour. */
    public Paint labelPaint;

    public ValueRendererBase(Object viewPort) {
        super(viewPort);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public abstract void drawValues(Canvas canvas);
}
