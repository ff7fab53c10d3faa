package app.graphics;

/**
 * The colour-long operations the brushes use (SolidColor). A colour long holds the ARGB int in its
 * upper 32 bits and the colour space id in its lowest bits (RouteEditor.toColorLong/encode).
 */
public final class ConnectionDefaults {

    /** Multiplier for combining field hashes of colour values. */
    public static final int hashSeed = 31;

    private ConnectionDefaults() {
    }

    /** The alpha of a colour long, 0..1. */
    public static float alpha(long color) {
        return ((RouteEditor.toColorInt(color) >>> 24) & 0xff) / 255f;
    }

    /** The colour with its alpha replaced by alpha (0..1, clamped); RGB and colour space are kept. */
    public static long withAlpha(long color, float alpha) {
        int a = (int) (Math.max(0f, Math.min(1f, alpha)) * 255f + 0.5f);
        int argb = (a << 24) | (RouteEditor.toColorInt(color) & 0x00ffffff);
        return RouteEditor.toColorLong(argb) | (color & 0xffffffffL);
    }

    /** Two colour longs are the same colour when all their bits (ARGB and space) match. */
    public static boolean equalsColor(long a, long b) {
        return a == b;
    }

    /** "Color(r, g, b, a)" with each component 0..1. */
    public static String colorString(long color) {
        int argb = RouteEditor.toColorInt(color);
        return "Color(" + ((argb >> 16) & 0xff) / 255f + ", " + ((argb >> 8) & 0xff) / 255f + ", "
                + (argb & 0xff) / 255f + ", " + alpha(color) + ")";
    }
}
