package app.image

import results.Range

/**
 * The special sizes of an image request.
 */
object DimensionConstants {

    /** No fixed size along the axis: the image keeps its own (original) size. */
    @JvmField
    val WRAP_CONTENT: Range = Undefined

    private object Undefined : Range() {
        override fun toString(): String = "Undefined"
    }
}
