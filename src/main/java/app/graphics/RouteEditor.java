package app.graphics;

import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.PorterDuff;

/**
 * Conversions between the drawing layer's int and long codes and the platform's graphics types:
 * blend modes (codes 0..28 in BlendMode declaration order, 3 = SRC_OVER), colours stored as a long
 * with the ARGB int in the upper 32 bits, bitmap configs, and the equality checks of the small int
 * codes (stroke joins, caps, filter qualities). It is also the base of the paint sources (brushes)
 * that subclasses define.
 */
public abstract class RouteEditor {

    protected RouteEditor() {
    }

    /** Sets this brush on the paint for a drawing of the given packed size, at the given alpha. */
    public abstract void applyTo(long size, app.core.UpgradeRequest paint, float alpha);

    private static final BlendMode[] BLEND_MODES = {
            BlendMode.CLEAR, BlendMode.SRC, BlendMode.DST, BlendMode.SRC_OVER, BlendMode.DST_OVER,
            BlendMode.SRC_IN, BlendMode.DST_IN, BlendMode.SRC_OUT, BlendMode.DST_OUT, BlendMode.SRC_ATOP,
            BlendMode.DST_ATOP, BlendMode.XOR, BlendMode.PLUS, BlendMode.MODULATE, BlendMode.SCREEN,
            BlendMode.OVERLAY, BlendMode.DARKEN, BlendMode.LIGHTEN, BlendMode.COLOR_DODGE,
            BlendMode.COLOR_BURN, BlendMode.HARD_LIGHT, BlendMode.SOFT_LIGHT, BlendMode.DIFFERENCE,
            BlendMode.EXCLUSION, BlendMode.MULTIPLY, BlendMode.HUE, BlendMode.SATURATION, BlendMode.COLOR,
            BlendMode.LUMINOSITY,
    };

    /** The platform blend mode of a code; unknown codes give SRC_OVER. Needs API 29. */
    public static BlendMode blendModeOf(int code) {
        return code >= 0 && code < BLEND_MODES.length ? BLEND_MODES[code] : BlendMode.SRC_OVER;
    }

    /**
     * The PorterDuff mode of a code, for devices before API 29. Modes PorterDuff lacks fall back
     * to SRC_OVER.
     */
    public static PorterDuff.Mode toPorterDuffMode(int code) {
        switch (code) {
            case 0: return PorterDuff.Mode.CLEAR;
            case 1: return PorterDuff.Mode.SRC;
            case 2: return PorterDuff.Mode.DST;
            case 4: return PorterDuff.Mode.DST_OVER;
            case 5: return PorterDuff.Mode.SRC_IN;
            case 6: return PorterDuff.Mode.DST_IN;
            case 7: return PorterDuff.Mode.SRC_OUT;
            case 8: return PorterDuff.Mode.DST_OUT;
            case 9: return PorterDuff.Mode.SRC_ATOP;
            case 10: return PorterDuff.Mode.DST_ATOP;
            case 11: return PorterDuff.Mode.XOR;
            case 12: return PorterDuff.Mode.ADD;
            case 13: return PorterDuff.Mode.MULTIPLY;
            case 14: return PorterDuff.Mode.SCREEN;
            case 15: return PorterDuff.Mode.OVERLAY;
            case 16: return PorterDuff.Mode.DARKEN;
            case 17: return PorterDuff.Mode.LIGHTEN;
            default: return PorterDuff.Mode.SRC_OVER;
        }
    }

    public static boolean isSameBlendMode(int a, int b) {
        return a == b;
    }

    public static boolean isJoin(int join, int code) {
        return join == code;
    }

    public static boolean isCap(int cap, int code) {
        return cap == code;
    }

    public static boolean sameQuality(int quality, int code) {
        return quality == code;
    }

    /** The ARGB int of a colour long. */
    public static int toColorInt(long color) {
        return (int) (color >>> 32);
    }

    public static int toColor(long color) {
        return toColorInt(color);
    }

    /** The colour long of an ARGB int. */
    public static long toColorLong(int argb) {
        return ((long) argb) << 32;
    }

    /**
     * The colour long of components r, g, b and alpha (each 0..1, clamped) in a colour space: the
     * ARGB int of the components in the upper 32 bits, the space's id in the lowest 6 bits.
     */
    public static long encode(float r, float g, float b, float alpha, color.ColorSpace2 space) {
        int argb = (channel(alpha) << 24) | (channel(r) << 16) | (channel(g) << 8) | channel(b);
        return toColorLong(argb) | (space.getId() & 0x3fL);
    }

    private static int channel(float v) {
        return (int) (Math.max(0f, Math.min(1f, v)) * 255f + 0.5f);
    }

    /** Bitmap config of a code: 0 ARGB_8888, 1 ALPHA_8, 2 RGB_565, 3 RGBA_F16, 4 HARDWARE. */
    public static Bitmap.Config toBitmapConfig(int code) {
        switch (code) {
            case 1: return Bitmap.Config.ALPHA_8;
            case 2: return Bitmap.Config.RGB_565;
            case 3: return Bitmap.Config.RGBA_F16;
            case 4: return Bitmap.Config.HARDWARE;
            default: return Bitmap.Config.ARGB_8888;
        }
    }
}
