/*
 * Gives a square size whose sides both equal the longer display side, so a 1080 by 2400 screen
 * yields 2400 by 2400.
 */
package app.image

import android.content.Context
import kotlin.math.max

/** Resolve the image size from the device display dimensions. */
class DisplaySizeResolver(
    val context: Context
) : SizeResolver {

    override suspend fun size(): Size {
        val metrics = context.resources.displayMetrics
        val maxSize = max(metrics.widthPixels, metrics.heightPixels)
        val dimension = PixelDimension(maxSize)
        return Size(dimension, dimension)
    }

    /**
     * Equal when both wrap the same Context, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DisplaySizeResolver &&
            context == other.context
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }
}
