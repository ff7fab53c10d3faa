/*
 * Holds a cached bitmap together with extra string pairs. Equality and hash cover both fields, and
 * the bitmap is compared with its own equals.
 */
package app.cache

import android.graphics.Bitmap

class CacheValue(val bitmap: Bitmap, val extras: Map<String, String>) {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        return other is CacheValue
                && bitmap == other.bitmap
                && extras == other.extras
    }

    override fun hashCode(): Int = bitmap.hashCode() * 31 + extras.hashCode()

    override fun toString(): String = "Value(bitmap=$bitmap, extras=$extras)"
}
