/*
 * Static helpers that wrap a bitmap as an adaptive icon, or combine a foreground and a background
 * drawable into an adaptive icon drawable.
 */
package graphics.icon;

import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

public abstract class AdaptiveIconFactory {

    public static Icon createFromBitmap(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    public static Drawable createAdaptiveDrawable(Drawable fg, Drawable bg) {
        return new AdaptiveIconDrawable(fg, bg);
    }
}
