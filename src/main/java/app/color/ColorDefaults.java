/*
 * Shared UI constants: an animation duration and two translucent black scrim colors, the dark one
 * more opaque, parsed once at class load.
 */
package app.color;

import android.graphics.Color;

public abstract class ColorDefaults {

    public static final int ANIMATION_DURATION_MS = 300;

    static {
        Color.parseColor("#121212");
        SCRIM_COLOR = Color.parseColor("#55000000");
        SCRIM_COLOR_DARK = Color.parseColor("#7F000000");
    }

    public static final int SCRIM_COLOR;
    public static final int SCRIM_COLOR_DARK;
}
