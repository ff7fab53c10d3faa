package app.geometry

/** An axis-aligned rectangle in pixels, as bring-into-view and drawing code pass it around. */
class Bounds(
    @JvmField val left: Float,
    @JvmField val top: Float,
    @JvmField val right: Float,
    @JvmField val bottom: Float,
) {
    val width: Float get() = right - left
    val height: Float get() = bottom - top

    /**
     * This rectangle moved by a packed offset: x in the high 32 bits and y in the low 32 bits,
     * both as float bits.
     */
    fun offsetBy(packedOffset: Long): Bounds {
        val dx = Float.fromBits((packedOffset ushr 32).toInt())
        val dy = Float.fromBits((packedOffset and 0xFFFFFFFFL).toInt())
        return Bounds(left + dx, top + dy, right + dx, bottom + dy)
    }

    override fun equals(other: Any?): Boolean =
        other is Bounds && other.left == left && other.top == top && other.right == right && other.bottom == bottom

    override fun hashCode(): Int =
        ((left.hashCode() * 31 + top.hashCode()) * 31 + right.hashCode()) * 31 + bottom.hashCode()

    override fun toString(): String = "Bounds($left, $top, $right, $bottom)"
}
