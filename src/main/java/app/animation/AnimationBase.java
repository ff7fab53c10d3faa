/*
 * Abstract base for view animations: holds the target view, a duration in milliseconds, a pivot
 * mode and an animating flag.
 */
package app.animation;

import android.view.View;

public abstract class AnimationBase {

    public final View view;
    public final int  pivotMode;
    public final int  duration;

    /**
     * Set by AnimationStateListener when an animator starts and cleared when it ends; hide() in
     * subclasses returns early while it is true.
     */
    public boolean animating = false;

    public AnimationBase(final View view, final int duration, final int pivotMode) {
        this.view = view;
        this.duration = duration;
        this.pivotMode = pivotMode;
    }

    public abstract void show();

    public abstract void hide();

    public abstract void reset();

}
