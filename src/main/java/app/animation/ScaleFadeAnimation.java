/*
 * Scale-and-fade animation for a view. reset() shrinks the view to 0.95 and hides it, then posts
 * the pivot setup. show() posts a runnable that grows it back to full size, and hide() animates
 * back to the reset state.
 */
package app.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;
import interpolation.FastOutSlowInterpolator;

public final class ScaleFadeAnimation extends AnimationBase {

    public ScaleFadeAnimation(View view, int duration, int pivotMode) {
        super(view, duration, pivotMode);
    }

    @Override
    public final void show() {
        // Posted rather than run directly, so it queues behind the pivot runnable that reset()
        // posted.
        view.post(new PivotRunnable(this, 1));
    }

    @Override
    public final void hide() {
        if (animating) {
            return;
        }
        // Targets the same 0.95 scale and 0 alpha that reset() sets.
        ViewPropertyAnimator animate = view.animate();
        animate.scaleX(0.95f);
        animate.scaleY(0.95f);
        animate.alpha(0.0f);
        animate.setDuration(duration).setInterpolator(new FastOutSlowInterpolator());
        // Sets animating for the duration of the run, which makes repeat hide() calls return
        // early.
        animate.setListener(new AnimationStateListener(this, 1));
        animate.start();

    }

    @Override
    public final void reset() {
        view.setScaleX(0.95f);
        view.setScaleY(0.95f);
        view.setAlpha(0.0f);
        view.post(new PivotRunnable(this, 0));
    }
}
