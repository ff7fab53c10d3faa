/*
 * Drives a shadow value from its current level toward a target chosen by the subclass while a
 * ValueAnimator runs, and pushes each step to the controller's listener. The first update of a run
 * captures the start value (the listener's target value, or 0 when there is no listener) and the
 * end value from getTargetValue. onAnimationEnd sends the end value once more and clears started,
 * so the next run captures both values again.
 */
package app.fab.shadow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import app.fab.shape.ShadowListener;

public abstract class BaseShadowAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

    public float endValue;
    public final ShadowController controller;
    public float startValue;
    /**
     * Set on the first update and cleared at the end, so startValue and endValue stay fixed for
     * the whole run.
     */
    public boolean started;

    public abstract float getTargetValue();

    public BaseShadowAnimator(final ShadowController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        // The int cast truncates toward zero, so the final value matches the per-frame values,
        // e.g. an end of 7.9 is sent as 7.0.
        final float n = (int)this.endValue;
        final ShadowListener listener = this.controller.listener;
        if (listener != null) {
            listener.onValueChanged(n);
        }
        this.started = false;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        if (!this.started) {
            final ShadowListener listener = this.controller.listener;
            this.startValue = ((listener == null) ? 0.0f : listener.target.value);
            this.endValue = this.getTargetValue();
            this.started = true;
        }
        // Linear step, truncated to an integer: with start 4, end 12 and fraction 0.5 the result
        // is 8, and with fraction 0.3 it is 6.4, sent as 6.
        final float n = (int)(valueAnimator.getAnimatedFraction() * (this.endValue - this.startValue) + this.startValue);
        final ShadowListener listener2 = this.controller.listener;
        if (listener2 != null) {
            listener2.onValueChanged(n);
        }
    }
}
