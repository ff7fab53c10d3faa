package app.image

import results.Range

/**
 * A width and a height, as resolved by a [SizeResolver].
 *
 * @param width The width [Range].
 * @param height The height [Range].
 */
data class Size(val width: Range, val height: Range) {

    /**
     * Compared by value, so any Size built from two WRAP_CONTENT ranges equals ORIGINAL.
     */
    companion object {

        /** [DimensionConstants.WRAP_CONTENT] for both width and height. */
        @JvmField val ORIGINAL = Size(DimensionConstants.WRAP_CONTENT, DimensionConstants.WRAP_CONTENT)
    }
}
