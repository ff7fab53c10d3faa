/*
 * Animator listener that keeps an AnimationBase's animating flag in step with a running animator.
 * The flag becomes true when the animator starts and false when it ends, which lets hide() ignore
 * repeat calls until the current animation finishes.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationStateListener extends AnimatorListenerAdapter {
    public final int kind;
    public final AnimationBase animation;

    public AnimationStateListener(AnimationBase animation, int kind) {
        this.kind = kind;
        this.animation = animation;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {

        // Every kind takes the same path: the adapter's end handling runs, then the flag is
        // cleared.
        switch (this.kind) {
            default:
                super.onAnimationEnd(animator);
                this.animation.animating = false;
                return;
            case 0:
                super.onAnimationEnd(animator);
                this.animation.animating = false;
                return;

        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {

        // As with the end handler, every kind runs the adapter's start handling and then sets the
        // flag.
        switch (this.kind) {
            default:
                super.onAnimationStart(animator);
                this.animation.animating = true;
                return;
            case 0:
                super.onAnimationStart(animator);
                this.animation.animating = true;
                return;

        }
    }
}
