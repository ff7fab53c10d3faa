/*
 * Immutable set of four corner sizes. The constructor takes top-left, top-right, bottom-left and
 * bottom-right in that order, and zeroSize is a shared absolute size of 0.
 */
package app.button;

import app.shape.AbsoluteCornerSize;
import app.shape.CornerSize;

public final class ShapeCorners {
    public static final AbsoluteCornerSize zeroSize = new AbsoluteCornerSize(0.0f);
    public final CornerSize bottomLeft;
    public final CornerSize bottomRight;
    public final CornerSize topLeft;
    public final CornerSize topRight;

    public ShapeCorners(CornerSize topLeft, CornerSize topRight, CornerSize bottomL, CornerSize bottomR) {
        this.topLeft = topLeft;
        this.bottomLeft = bottomL;
        this.bottomRight = bottomR;
        this.topRight = topRight;
    }
}
