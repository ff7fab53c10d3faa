/*
 * Keeps an animated drawable tinted like its owning button at both ends of an animation. Each
 * callback reads the tint list fresh through owner.button, so a tint changed between animations is
 * picked up.
 */
package app.drawable2;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import graphics.icon.DrawableCompatHelper;
import widget.TintAnimationCallback;
import widget.TintedButton;

public final class AnimationCallbackAdapter extends Animatable2.AnimationCallback {

    public final TintAnimationCallback owner;

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        TintAnimationCallback callback = this.owner;
        TintedButton button = callback.button;
        ColorStateList colorStateList = button.tintList;
        // With no tint list set, both callbacks leave the drawable untouched.
        if (colorStateList != null) {
            DrawableCompatHelper.setTintList(drawable, colorStateList);
        }
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        // At the start the drawable gets a single color resolved for the button's current
        // stateSet, falling back to the list's default color when no state matches.
        TintAnimationCallback callback = this.owner;
        TintedButton button = callback.button;
        ColorStateList colorStateList = button.tintList;
        if (colorStateList != null) {
            int[] stateSet = button.stateSet;
            int defaultColor = colorStateList.getDefaultColor();
            int colorForState = colorStateList.getColorForState(stateSet, defaultColor);
            DrawableCompatHelper.setTint(drawable, colorForState);
        }
    }

    public AnimationCallbackAdapter(TintAnimationCallback callback) {
        this.owner = callback;
    }
}
