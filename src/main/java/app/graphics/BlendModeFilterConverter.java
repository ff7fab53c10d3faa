/*
 * Converts blend-mode color filters in both directions between a packed long color with an integer
 * mode code and the platform BlendModeColorFilter. Outbound, RouteEditor maps the color and mode
 * and PlatformApi builds the filter. Inbound, the filter's color and enum mode are mapped back to
 * the app's codes and wrapped together with the original filter.
 */
package app.graphics;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public final class BlendModeFilterConverter {
    public static final BlendModeFilterConverter instance = new BlendModeFilterConverter();

    public final BlendModeColorFilter toColorFilter(long color, int blendMode) {
        // The body of PlatformApi.ensureLoaded is empty, so this call only makes sure that class
        // is initialized before its factory is used.
        PlatformApi.ensureLoaded();

        int androidColor = RouteEditor.toColorInt(color);
        BlendMode mode = RouteEditor.blendModeOf(blendMode);
        return PlatformApi.createBlendModeFilter(androidColor, mode);
    }

    public final BlendColorFilter toBlendModeFilter(BlendModeColorFilter filter) {
        long colorLong = RouteEditor.toColorLong(filter.getColor());
        BlendMode mode = filter.getMode();

        // Starts at 3, the SRC_OVER code, so any mode without a case below maps to source-over.
        int modeInt = 3;
        // Codes follow the case order, from CLEAR at 0 to LUMINOSITY at 28; for example, a
        // MULTIPLY filter yields 24.
        switch (mode) {
            case CLEAR -> modeInt = 0;
            case SRC -> modeInt = 1;
            case DST -> modeInt = 2;
            case SRC_OVER -> modeInt = 3;
            case DST_OVER -> modeInt = 4;
            case SRC_IN -> modeInt = 5;
            case DST_IN -> modeInt = 6;
            case SRC_OUT -> modeInt = 7;
            case DST_OUT -> modeInt = 8;
            case SRC_ATOP -> modeInt = 9;
            case DST_ATOP -> modeInt = 10;
            case XOR -> modeInt = 11;
            case PLUS -> modeInt = 12;
            case MODULATE -> modeInt = 13;
            case SCREEN -> modeInt = 14;
            case OVERLAY -> modeInt = 15;
            case DARKEN -> modeInt = 16;
            case LIGHTEN -> modeInt = 17;
            case COLOR_DODGE -> modeInt = 18;
            case COLOR_BURN -> modeInt = 19;
            case HARD_LIGHT -> modeInt = 20;
            case SOFT_LIGHT -> modeInt = 21;
            case DIFFERENCE -> modeInt = 22;
            case EXCLUSION -> modeInt = 23;
            case MULTIPLY -> modeInt = 24;
            case HUE -> modeInt = 25;
            case SATURATION -> modeInt = 26;
            case COLOR -> modeInt = 27;
            case LUMINOSITY -> modeInt = 28;
        }

        // The platform filter is kept next to the decoded color and mode.
        return new BlendColorFilter(colorLong, modeInt, filter);
    }
}
