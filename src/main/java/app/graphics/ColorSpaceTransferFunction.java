/*
 * Exposes one transfer curve of an RGB color space as a double-to-double callback: mode 0 applies
 * the OETF, and any other mode value applies the EOTF.
 */
package app.graphics;

import android.graphics.ColorSpace;
import app.tracking.LiveCallback;

public final class ColorSpaceTransferFunction implements LiveCallback {
    public final int mode;
    public final ColorSpace colorSpace;

    public ColorSpaceTransferFunction(ColorSpace colorspace, int mode) {
        this.mode = mode;
        this.colorSpace = colorspace;
    }

    @Override
    public final double apply(double v) {
        switch (this.mode) {
            case 0:
                // The cast requires the stored color space to be a ColorSpace.Rgb; any other model
                // throws ClassCastException here.
                return ((ColorSpace.Rgb) this.colorSpace).getOetf().applyAsDouble(v);
            default:
                return ((ColorSpace.Rgb) this.colorSpace).getEotf().applyAsDouble(v);
        }
    }
}
