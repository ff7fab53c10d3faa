/*
 * Wraps a second drawable that can be swapped at any time and forwards drawing, bounds, state,
 * level, alpha, colour filter, visibility and animation to it. Every method checks for a null
 * drawable first and then falls back to a neutral answer. Assigning drawable does not push this
 * drawable's current bounds, state or level to it, so it gets them only at the next change.
 */
package app.drawable2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A drawable that shows another one (drawable) and forwards drawing, state and animation to it;
 * the wrapped drawable's invalidate and schedule requests come back through callback.
 */
public class CoroutineRunner extends Drawable implements Animatable {

    public final Context context;

    /** The wrapped drawable; null draws nothing. */
    public Drawable drawable;

    /** Set as the wrapped drawable's callback so its requests reach this drawable's host. */
    public final Drawable.Callback callback = new DrawableCallbackAdapter(this);

    public CoroutineRunner(Context context) {
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    /**
     * The wrapped drawable gets the same rectangle, so it fills exactly the area this drawable was
     * given.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    /**
     * The wrapped drawable's answer tells the framework whether to redraw; with none, false means
     * nothing needs invalidating.
     */
    @Override
    protected boolean onStateChange(int[] state) {
        return drawable != null && drawable.setState(state);
    }

    @Override
    protected boolean onLevelChange(int level) {
        return drawable != null && drawable.setLevel(level);
    }

    @Override
    public boolean isStateful() {
        return drawable != null && drawable.isStateful();
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public int getAlpha() {
        return drawable != null ? drawable.getAlpha() : 0;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // TRANSPARENT tells the host there is nothing to draw while no drawable is set.
        return drawable != null ? drawable.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable convention for "no intrinsic size", so the view sizes this drawable
        // from its own layout instead.
        return drawable != null ? drawable.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable != null ? drawable.getIntrinsicHeight() : -1;
    }

    /**
     * The wrapped drawable's result is ignored; only whether this drawable's own visibility
     * changed, as the super call reports, is returned.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (drawable != null) {
            drawable.setVisible(visible, restart);
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public void start() {
        // Only an Animatable drawable is started; any other kind is left alone, and isRunning then
        // reports false.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    @Override
    public void stop() {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    @Override
    public boolean isRunning() {
        return drawable instanceof Animatable && ((Animatable) drawable).isRunning();
    }
}
