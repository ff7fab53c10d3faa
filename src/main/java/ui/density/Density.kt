package ui.density

/**
 * Screen density (pixels per dp) and font scale, and the conversions between packed sp values
 * and pixels that depend on them.
 */
interface Density {

    /** Pixels per dp. */
    val density: Float

    /** Multiplier applied to sp on top of the density. */
    val fontScale: Float

    /** A packed sp value in pixels. */
    fun toPx(value: Long): Float

    /** Pixels as a packed sp value. */
    fun toSp(value: Float): Long
}
