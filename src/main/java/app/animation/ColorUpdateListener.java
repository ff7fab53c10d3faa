/*
 * Update listener that writes each animated frame value of a ColorAnimation into its view's
 * background color.
 */
package app.animation;

import android.animation.ValueAnimator;

public final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final ColorAnimation animation;

    public ColorUpdateListener(ColorAnimation animation, int kind) {
        this.kind = kind;
        this.animation = animation;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {

        // Both paths cast the animated value to Integer; ColorAnimation supplies only int color
        // values, so the cast holds.
        switch (this.kind) {
            default:
                this.animation.view.setBackgroundColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
                return;
            case 0:
                this.animation.view.setBackgroundColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
                return;

        }
    }
}
