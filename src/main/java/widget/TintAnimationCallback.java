package widget;

/**
 * Ties an animated button drawable's callbacks to the button whose tint they re-apply.
 */
public class TintAnimationCallback {

    public final TintedButton button;

    public TintAnimationCallback(TintedButton button) {
        this.button = button;
    }
}
