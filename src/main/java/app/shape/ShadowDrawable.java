package app.shape;

import com.google.android.material.shape.Shapeable;

/**
 * A drawable whose shape can be replaced (the ripple mask of a button background).
 */
public interface ShadowDrawable extends Shapeable {
}
