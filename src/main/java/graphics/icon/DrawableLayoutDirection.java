/*
 * Static pass-throughs that set and read a drawable's layout direction; the setter returns the
 * drawable's own changed flag.
 */
package graphics.icon;

import android.graphics.drawable.Drawable;

public abstract class DrawableLayoutDirection {

    public static boolean setLayoutDirection(Drawable d, int layoutDirection) {
        return d.setLayoutDirection(layoutDirection);
    }

    public static int getLayoutDirection(Drawable d) {
        return d.getLayoutDirection();
    }
}
