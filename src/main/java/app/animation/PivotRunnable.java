/*
 * Deferred view work for a ScaleFadeAnimation, posted to the view by show() and reset(). Kind 0
 * sets the scale pivot from the animation's pivot mode. Any other kind animates the view back to
 * full scale and opacity.
 */
package app.animation;

import android.view.animation.OvershootInterpolator;
import text.CharRepeater;

public final class PivotRunnable implements Runnable {

    public final int                kind;
    public final ScaleFadeAnimation animation;

    public PivotRunnable(ScaleFadeAnimation animation, int kind) {
        this.kind = kind;
        this.animation = animation;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            default:
                ScaleFadeAnimation scaleFadeAnimation = this.animation;
                // Restores scale 1 and alpha 1 over the animation's duration;
                // OvershootInterpolator(1.0f) briefly passes 1 before settling.
                scaleFadeAnimation.view.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .alpha(1.0f)
                        .setDuration(scaleFadeAnimation.duration)
                        .setInterpolator(new OvershootInterpolator(1.0f))
                        .start();
                return;
            case 0:
                // Reads the measured size when the posted runnable runs rather than when reset()
                // is called.
                ScaleFadeAnimation pivotTarget = this.animation;
                // For a view measured at 200 by 100: alignment 0 puts the pivot at (100, 50), 1 at
                // (0, 0), 2 at (200, 0), 3 at (0, 100) and 4 at (200, 100).
                switch (CharRepeater.getAlignment(pivotTarget.pivotMode)) {
                    case 0:
                        pivotTarget.view.setPivotX(((float) pivotTarget.view.getMeasuredWidth()) / 2.0f);
                        pivotTarget.view.setPivotY(((float) pivotTarget.view.getMeasuredHeight()) / 2.0f);
                        return;
                    case 1:
                        pivotTarget.view.setPivotX(0.0f);
                        pivotTarget.view.setPivotY(0.0f);
                        return;
                    case 2:
                        pivotTarget.view.setPivotX(pivotTarget.view.getMeasuredWidth());
                        pivotTarget.view.setPivotY(0.0f);
                        return;
                    case 3:
                        pivotTarget.view.setPivotX(0.0f);
                        pivotTarget.view.setPivotY(pivotTarget.view.getMeasuredHeight());
                        return;
                    case 4:
                        pivotTarget.view.setPivotX(pivotTarget.view.getMeasuredWidth());
                        pivotTarget.view.setPivotY(pivotTarget.view.getMeasuredHeight());
                        return;
                    default:
                        // Any other alignment leaves the pivot unchanged.
                        return;
                }
        }
    }
}
