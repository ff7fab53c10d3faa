package app.shape;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * The shape (corners and edges) a button's background layers are drawn with.
 */
public class ShadowShape extends ShapeAppearanceModel {
}
