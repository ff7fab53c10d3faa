package app.shape;

import android.graphics.RectF;

/**
 * The size of one rounded corner, worked out from the bounds of the shape it belongs to.
 */
public interface CornerSize {

    float getCornerSize(RectF bounds);
}
