/*
 * Brush that paints with a single packed color. Applying it folds the requested alpha into the
 * color, resets the paint's own alpha to 1 and clears any shader. Equality compares colors through
 * ConnectionDefaults.equalsColor.
 */
package app.graphics;

import android.graphics.Shader;
import app.core.UpgradeRequest;

public final class SolidColor extends RouteEditor
{
    public final long colorValue;

    public SolidColor(long colorValue) {
        this.colorValue = colorValue;
    }

    @Override
    public final void applyTo(long size, UpgradeRequest paint, float alpha) {
        // The paint's alpha is reset to 1 because the opacity is carried in the color itself.
        paint.setAlpha2(1.0F);
        long colorValue = this.colorValue;
        // Example: a color with alpha 0.8 drawn at alpha 0.5 is set with alpha 0.4; at alpha 1 the
        // color is used unchanged.
        if (alpha != 1.0f) {
            colorValue = ConnectionDefaults.withAlpha(colorValue, ConnectionDefaults.alpha(colorValue) * alpha);
        }
        paint.setColor2(colorValue);

        // A leftover shader would be drawn in place of the plain color, so it is cleared.
        if ((Shader) paint.shader != null) {
            paint.setShader2(null);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SolidColor)) {
            return false;
        }
        long otherColor = ((SolidColor) other).colorValue;
        return ConnectionDefaults.equalsColor(this.colorValue, otherColor);
    }

    @Override
    public final int hashCode() {
        int hashSeed = ConnectionDefaults.hashSeed;
        // The hash uses only the long bits of the color.
        return java.lang.Long.hashCode(colorValue);
    }

    @Override
    public final String toString() {
        long colorValue = this.colorValue;
        // The color is formatted through ConnectionDefaults.colorString, not printed as a raw
        // long.
        return "SolidColor(value=" + ConnectionDefaults.colorString(colorValue) + ")";
    }
}
