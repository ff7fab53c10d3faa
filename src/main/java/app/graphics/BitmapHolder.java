/*
 * Wraps one platform Bitmap in an immutable holder, which DrawScope.drawImage takes as its image.
 */
package app.graphics;

import android.graphics.Bitmap;

public final class BitmapHolder {
    public final Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
