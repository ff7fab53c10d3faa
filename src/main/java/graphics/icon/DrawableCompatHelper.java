/*
 * Static pass-throughs that forward tint, hotspot, theme, color filter and XML inflation calls
 * straight to the given drawable, with no fallback or null check.
 */
package graphics.icon;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class DrawableCompatHelper {

    /**
     * Each helper dereferences d directly, so a null drawable throws NullPointerException.
     */
    public static void setTintMode(Drawable d, PorterDuff.Mode tintMode) {
        d.setTintMode(tintMode);
    }

    /**
     * Coordinates are a point within the drawable itself, not in screen space.
     */
    public static void setHotspot(Drawable d, float x, float y) {
        d.setHotspot(x, y);
    }

    public static void setHotspotBounds(Drawable d, int left, int top, int right, int bottom) {
        d.setHotspotBounds(left, top, right, bottom);
    }

    /**
     * Lets callers test whether the drawable has theme attributes before calling applyTheme.
     */
    public static boolean canApplyTheme(Drawable d) {
        return d.canApplyTheme();
    }

    public static void setTint(Drawable d, int color) {
        d.setTint(color);
    }

    public static void applyTheme(Drawable d, Resources.Theme t) {
        d.applyTheme(t);
    }

    public static ColorFilter getColorFilter(Drawable d) {
        return d.getColorFilter();
    }

    /**
     * Passing null clears the tint list.
     */
    public static void setTintList(Drawable d, ColorStateList tint) {
        d.setTintList(tint);
    }

    /**
     * Parser and I/O exceptions from inflation reach the caller unchanged.
     */
    public static void inflate(Drawable d, Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        d.inflate(r, parser, attrs, theme);
    }
}
