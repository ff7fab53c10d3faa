package app.shape;

import android.content.res.ColorStateList;

/**
 * The state of a shape drawable that callers set directly: the stroke width and the stroke colour
 * list. The drawable applies it on its next invalidateSelf or state change.
 */
public final class ShapeAppearanceState {
    public float strokeWidth;
    public ColorStateList tintList;
}
