package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;

/** Creates bitmaps with a colour space (BitmapHelper.createBitmap). */
public final class BitmapCallbacks {

    private BitmapCallbacks() {
    }

    /** A mutable bitmap of width x height in config, with or without alpha, in colorSpace. */
    public static Bitmap create(int width, int height, Bitmap.Config config, boolean hasAlpha, ColorSpace colorSpace) {
        return Bitmap.createBitmap(null, width, height, config, hasAlpha, colorSpace);
    }
}
