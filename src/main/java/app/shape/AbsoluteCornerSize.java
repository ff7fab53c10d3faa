/*
 * Supplies a corner radius fixed in pixels, independent of the bounds it is asked about; two
 * instances are equal when their pixel values compare equal.
 */
package app.shape;

import android.graphics.RectF;

/**
 * A corner of a fixed size in pixels, whatever the bounds.
 */
public final class AbsoluteCornerSize implements CornerSize {

    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // The bounds are ignored: a size of 12 gives 12 for a 10×10 shape and for a 500×500 one.
        return size;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AbsoluteCornerSize && ((AbsoluteCornerSize) other).size == size;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(size);
    }
}
