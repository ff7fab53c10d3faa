/*
 * Base for bitmap sources. It holds a resource id fixed at construction and leaves size, rotation,
 * quality and bitmap loading to subclasses.
 */
package app.map;

import android.graphics.Bitmap;

public abstract class ImageSource {
    public final int resourceId;

    public ImageSource(int resourceId) {
        this.resourceId = resourceId;
    }

    public abstract int getHeight();

    public abstract int getWidth();

    public abstract Bitmap loadBitmap(final int width, final String name);

    public abstract int getRotation();

    public abstract int getQuality();
}
