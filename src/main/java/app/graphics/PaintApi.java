/*
 * Sets a paint's blend mode from an integer code, which RouteEditor.blendModeOf maps to the
 * platform BlendMode.
 */
package app.graphics;

import android.graphics.BlendMode;
import android.graphics.Paint;

public final class PaintApi
{
    public static final PaintApi instance = new PaintApi();

    public final void setBlendMode(Paint paint, int mode) {
        BlendMode blendMode = RouteEditor.blendModeOf(mode);
        paint.setBlendMode(blendMode);
    }
}
