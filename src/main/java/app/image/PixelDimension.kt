package app.image

import results.Range

/**
 * A size of [px] pixels along one axis; always positive.
 */
class PixelDimension(@JvmField val px: Int) : Range() {

    init {
        require(px > 0) { "px must be > 0." }
    }

    override fun equals(other: Any?): Boolean = this === other || (other is PixelDimension && px == other.px)

    override fun hashCode(): Int = px

    override fun toString(): String = px.toString()
}
