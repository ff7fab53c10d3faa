package app.fab.shadow;

import app.fab.shape.ShadowListener;

/**
 * The floating button's shadow state that the shadow animators read: the base shadow size, the
 * extra size for the normal (hovered/focused) and pressed states, and the drawable side that takes
 * each animated value.
 */
public class ShadowController {
    public ShadowListener listener;
    public float baseSize;
    public float normalPadding;
    public float pressedPadding;
}
