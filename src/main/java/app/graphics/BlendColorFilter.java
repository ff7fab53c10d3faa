package app.graphics;

/**
 * A color filter that blends one color into what is drawn with a blend mode: the packed color
 * (color long), the blend mode (its index as BlendModeFilterConverter numbers them, 3 = SRC_OVER)
 * and the platform filter that does it.
 */
public final class BlendColorFilter {

    public final long color;
    public final int blendMode;
    public final android.graphics.ColorFilter nativeFilter;

    public BlendColorFilter(long color, int blendMode, android.graphics.ColorFilter nativeFilter) {
        this.color = color;
        this.blendMode = blendMode;
        this.nativeFilter = nativeFilter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BlendColorFilter)) {
            return false;
        }
        BlendColorFilter other = (BlendColorFilter) o;
        return color == other.color && blendMode == other.blendMode;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(color) * 31 + blendMode;
    }

    @Override
    public String toString() {
        return "BlendModeColorFilter(color=0x" + Long.toHexString(color) + ", blendMode=" + blendMode + ")";
    }
}
