package app.geometry

/**
 * Offsets packed into one Long the way Compose packs them: the bits of the x float in the upper
 * 32 bits and those of the y float in the lower 32.
 */
object Geometry {
    /** The offset (0, 0). */
    const val ZERO: Long = 0L

    @JvmStatic
    fun x(offset: Long): Float = Float.fromBits((offset shr 32).toInt())

    @JvmStatic
    fun y(offset: Long): Float = Float.fromBits((offset and 0xFFFFFFFFL).toInt())

    /** The offset a - b, component by component. */
    @JvmStatic
    fun minus(a: Long, b: Long): Long = pack(x(a) - x(b), y(a) - y(b))

    @JvmStatic
    fun pack(x: Float, y: Float): Long =
        (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
}
