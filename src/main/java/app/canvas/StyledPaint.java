package app.canvas;

/**
 * A draw style other than the default solid fill; Canvas2's default helpers pass it on unless told
 * to use SolidPaint.DEFAULT.
 */
public final class StyledPaint extends Paint2 {
}
