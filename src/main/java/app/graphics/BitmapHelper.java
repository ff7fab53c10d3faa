/*
 * Bridges bitmaps between the platform color space type and the app's ColorSpace2 model, and
 * builds new bitmaps from an integer config code, a color space and an alpha flag.
 */
package app.graphics;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import app.callbacks.BitmapCallbacks;
import color.ColorSpace2;
import color.ColorSpaces;

public abstract class BitmapHelper {

    public static final ColorSpace2 colorSpaceOf(Bitmap bitmap) {
        ColorSpace colorSpace = bitmap.getColorSpace();

        ColorSpace2 result = null;
        if (colorSpace != null) {
            result = ClickHandler.fromPlatform(colorSpace);
        }
        // Falls back to sRGB when the bitmap reports no color space and also when the conversion
        // yields null.
        if (result == null) {
            result = ColorSpaces.SRGB;
        }
        return result;
    }

    public static final Bitmap createBitmap(int width, int height, int configValue, boolean hasAlpha, ColorSpace2 colorSpace) {
        // The int config and the color space are converted to platform forms before
        // BitmapCallbacks creates the bitmap.
        Bitmap.Config config = RouteEditor.toBitmapConfig(configValue);
        ColorSpace platformCS = ClickHandler.toPlatform(colorSpace);
        return BitmapCallbacks.create(width, height, config, hasAlpha, platformCS);
    }
}
