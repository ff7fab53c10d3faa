package app.sizing

import app.image.PixelDimension
import app.image.Scale
import results.Range

/** Size helpers of the image decoder. */
object FeatureFlags2 {

    /**
     * The pixel count of [dimension]; an undefined dimension gives the extreme that leaves the
     * other axis deciding: Int.MIN_VALUE when filling, Int.MAX_VALUE when fitting.
     */
    fun toPx(dimension: Range, scale: Scale): Int {
        if (dimension is PixelDimension) return dimension.px
        return when (scale) {
            Scale.FILL -> Int.MIN_VALUE
            Scale.FIT -> Int.MAX_VALUE
        }
    }
}
