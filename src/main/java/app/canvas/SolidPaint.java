/*
 * Paint2 with a single shared DEFAULT instance, which Canvas2's helpers use as their fallback
 * paint.
 */
package app.canvas;

public final class SolidPaint extends Paint2 {
    public static final SolidPaint DEFAULT;

    static {
        DEFAULT = new SolidPaint();
    }
}
