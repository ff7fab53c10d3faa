package app.graphics;

import android.graphics.ColorSpace;

import app.tracking.LiveCallback;
import color.ColorSpace2;
import color.ColorSpaces;
import color.ConnectionDefaults;
import color.WhitePoint;

/**
 * Converts colour spaces between the platform's {@link ColorSpace} and the app's {@link ColorSpace2}
 * (BitmapHelper): sRGB to sRGB, an RGB space by its name, id, white point, XYZ matrix, transfer
 * curves and range.
 */
public final class ClickHandler {

    private ClickHandler() {
    }

    /** The app's space for a platform space, or null for a space that is not RGB. */
    public static ColorSpace2 fromPlatform(ColorSpace colorSpace) {
        if (colorSpace.getId() == ColorSpace.Named.SRGB.ordinal()) {
            return ColorSpaces.SRGB;
        }
        if (!(colorSpace instanceof ColorSpace.Rgb)) {
            return null;
        }
        ColorSpace.Rgb rgb = (ColorSpace.Rgb) colorSpace;
        float[] white = rgb.getWhitePoint();
        return new ConnectionDefaults(rgb.getName(), rgb.getId(), new WhitePoint(white[0], white[1]),
                rgb.getTransform(), new ColorSpaceTransferFunction(rgb, 0), new ColorSpaceTransferFunction(rgb, 1),
                ColorSpaceHelper.minValue(rgb), ColorSpaceHelper.maxValue(rgb));
    }

    /** The platform's space for an app space; one that is not RGB is drawn as sRGB. */
    public static ColorSpace toPlatform(ColorSpace2 colorSpace) {
        if (colorSpace == ColorSpaces.SRGB || !(colorSpace instanceof ConnectionDefaults)) {
            return ColorSpace.get(ColorSpace.Named.SRGB);
        }
        ConnectionDefaults rgb = (ConnectionDefaults) colorSpace;
        LiveCallback oetf = rgb.getInputCurve();
        LiveCallback eotf = rgb.getOutputCurve();
        WhitePoint white = rgb.getWhitePoint();
        return ColorSpaceHelper.createRgb(rgb.getName(), rgb.getToXyzMatrix(), new float[] {white.getX(), white.getY()},
                oetf::apply, eotf::apply, rgb.getRangeMin(), rgb.getRangeMax());
    }
}
