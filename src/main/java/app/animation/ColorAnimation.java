/*
 * Fades a view's background color between 0 and endColor using a shared ArgbEvaluator and a
 * FastOutSlowInterpolator. show() runs forward without touching the animating flag. hide() runs in
 * reverse, is skipped while a previous hide is still running, and registers an
 * AnimationStateListener to track that.
 */
package app.animation;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import interpolation.FastOutSlowInterpolator;

public final class ColorAnimation extends AnimationBase {
    /**
     * Passed to ValueAnimator.ofObject in both directions; nothing in this class assigns it.
     */
    public ArgbEvaluator evaluator;

    public ColorAnimation(View view, int duration, int pivotMode) {
        super(view, duration, pivotMode);
    }

    public int endColor;

    @Override
    public final void show() {
        // Starts from 0, the same value reset() writes, so reset() followed by show() animates
        // without a jump.
        ValueAnimator ofObject = ValueAnimator.ofObject(this.evaluator, 0, this.endColor);
        ofObject.addUpdateListener(new ColorUpdateListener(this, 0));
        ofObject.setInterpolator(new FastOutSlowInterpolator());
        ValueAnimator duration = ofObject.setDuration(this.duration);
        duration.start();
    }

    @Override
    public final void hide() {
        if (this.animating) {
            return;
        }
        ValueAnimator ofObject = ValueAnimator.ofObject(this.evaluator, Integer.valueOf(this.endColor), 0);
        ofObject.addUpdateListener(new ColorUpdateListener(this, 1));
        // This clears only Animator listeners, so the ColorUpdateListener added just before keeps
        // updating the background.
        ofObject.removeAllListeners();
        ofObject.addListener(new AnimationStateListener(this, 0));
        ofObject.setInterpolator(new FastOutSlowInterpolator());
        ValueAnimator duration = ofObject.setDuration(this.duration);
        duration.start();
    }

    @Override
    public final void reset() {
        // Writes the same 0 that show() starts from and hide() ends on.
        this.view.setBackgroundColor(0);
    }
}
