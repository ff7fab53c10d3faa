package app.fab.shape;

import android.content.Context;

import app.shape.ShadowDrawable;
import app.shape.ShadowShape;
import app.shape.ShapeAppearanceState;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * A shape drawable of a button or floating button background. Callers set the stroke through
 * {@link #state} and then call invalidateSelf or onStateChange; the shadow animators of a floating
 * button read its value from {@link #target} and set it through {@link #onValueChanged(float)}.
 */
public class ShadowListener extends MaterialShapeDrawable implements ShadowDrawable {

    /** The shadow value (elevation) the floating button's animators start from. */
    public static final class Target {
        public float value;
    }

    public final ShapeAppearanceState state = new ShapeAppearanceState();
    public final Target target = new Target();

    public ShadowListener(ShadowShape shape) {
        super(shape);
        state.strokeWidth = getStrokeWidth();
        state.tintList = getStrokeColor();
    }

    /** Sets up the elevation overlay colours from the context's theme. */
    public void initialize(Context context) {
        initializeElevationOverlay(context);
    }

    public void applyAlpha(int alpha) {
        setAlpha(alpha);
    }

    public void onValueChanged(float value) {
        target.value = value;
        setElevation(value);
    }

    @Override
    public void invalidateSelf() {
        // Applying a changed stroke invalidates again; by then nothing differs, so it stops there.
        if (!applyState()) {
            super.invalidateSelf();
        }
    }

    @Override
    public boolean onStateChange(int[] drawableState) {
        applyState();
        return super.onStateChange(drawableState);
    }

    /** Pushes the stroke set in state into the drawable; true when something changed. */
    private boolean applyState() {
        boolean changed = false;
        // The super constructor may call back before this class's fields are set.
        if (state == null) {
            return false;
        }
        if (getStrokeWidth() != state.strokeWidth) {
            setStrokeWidth(state.strokeWidth);
            changed = true;
        }
        if (getStrokeColor() != state.tintList) {
            setStrokeColor(state.tintList);
            changed = true;
        }
        return changed;
    }
}
