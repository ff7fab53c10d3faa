package chart.util;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * A chart's view port: the rectangle the data is drawn in ({@link #bounds}, inside the chart's
 * {@link #maxX} x {@link #height}: its width is the right end of the view) and the zoom/pan matrix
 * the touch gestures set.
 */
public final class MatrixHolder {

    public final RectF bounds = new RectF();
    public final Matrix touchMatrix = new Matrix();
    public float maxX;
    public float height;
    /**
     * The vertical zoom: the current scale (yMin) and the smallest scale allowed (yMax), both 1
     * (not zoomed); the axis renderer reads the visible range from the matrix when the chart is
     * zoomed in (yMin above yMax) or may not zoom out fully (yMax above 1).
     */
    public float yMin = 1f;
    public float yMax = 1f;

    /** The horizontal zoom, as yMin and yMax are the vertical one (the x-axis renderer reads them). */
    public float xMin = 1f;
    public float xMax = 1f;

    /** Whether x is not left of the drawing rectangle (with one pixel of slack). */
    public boolean isAboveMin(float x) {
        return bounds.left <= x + 1f;
    }

    /** Whether x, cut to two decimals, is not right of the drawing rectangle (one pixel of slack). */
    public boolean isBelowMax(float x) {
        float cut = ((int) (x * 100f)) / 100f;
        return bounds.right >= cut - 1f;
    }
}
