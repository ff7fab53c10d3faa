/*
 * An animator listener that drives the owner's host icon visibility: mode 0 shows the icon when an
 * animation starts and mode 1 hides it when one ends. All other callbacks fall through to the
 * adapter's empty defaults.
 */
package app.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// mode 0 listens to the show animation, mode 1 to the hide animation
public final class ShowHideListener extends AnimatorListenerAdapter {

    public final int mode;
    public final EndIconDelegate owner;

    public ShowHideListener(EndIconDelegate owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 1:
                // Hiding only at the end lets the hide animation stay visible while it runs.
                owner.host.setIconVisible(false);
                break;
            default:
                super.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (mode) {
            case 0:
                // Showing at the start makes the icon visible for the whole show animation.
                owner.host.setIconVisible(true);
                break;
            default:
                super.onAnimationStart(animation);
        }
    }
}
