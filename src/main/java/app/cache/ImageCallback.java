/*
 * Callback contract for loading a cached image by key, receiving the loaded bitmap with its
 * extras, and reporting a status code.
 */
package app.cache;

import android.graphics.Bitmap;

import java.util.Map;

public interface ImageCallback {
    CacheValue load(CacheKey key);

    void onLoaded(CacheKey key, Bitmap bitmap, Map extras);

    void onStatus(int status);
}
