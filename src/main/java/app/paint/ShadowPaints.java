package app.paint;

import android.graphics.Paint;
import android.graphics.Path;

import app.color.Colors;

/**
 * Stateful paint objects for shadow rendering.
 * Holds reusable paints, a path, color arrays, and position arrays.
 */
public final class ShadowPaints {

    // Reusable path and paints
    public final Path path = new Path();
    public final Paint transparentPaint = new Paint();
    public final Paint shadowPaint = new Paint();

    // Alpha/opacity configuration
    public int strongAlpha;
    public int mediumAlpha;
    public int weakAlpha;

    // Gradient color stop arrays
    /** 3-stop color array */
    public static final int[] threeStopColors = new int[]{0, 0, 0};
    /** 3-stop position array: evenly spaced from 0 to 1 */
    public static final float[] threeStopPositions = new float[]{0.0F, 0.5F, 1.0F};
    /** 4-stop color array */
    public static final int[] fourStopColors = new int[]{0, 0, 0, 0};
    /** 4-stop position array: duplicated start */
    public static final float[] fourStopPositions = new float[]{0.0F, 0.0F, 0.5F, 1.0F};

    public final Paint fillPaint;
    public final Paint fillPaintCopy;

    {
        // Initialize alphas
        strongAlpha = Colors.withAlpha(-16777216, 68);
        mediumAlpha = Colors.withAlpha(-16777216, 20);
        weakAlpha = Colors.withAlpha(-16777216, 0);

        // Paint configuration
        shadowPaint.setColor(strongAlpha);
        transparentPaint.setColor(0);
        fillPaint = new Paint(4);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaintCopy = new Paint(fillPaint);
    }

}
