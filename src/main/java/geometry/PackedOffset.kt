/*
 * Treats a Long holding two float bit patterns as an x/y offset. The class wraps one value for
 * equality and printing, while the companion's helpers work straight on raw Longs, unpacking each
 * axis, combining the parts and repacking them through VectorFactory.
 */
package geometry

/** A 2D offset in pixels, packed like [VectorFactory.of]. */
class PackedOffset(@JvmField val packedValue: Long) {

    /**
     * Equality compares the raw bits, so an axis of 0f and one of -0f make different offsets,
     * while NaN axes with identical bits compare equal.
     */
    override fun equals(other: Any?): Boolean = other is PackedOffset && other.packedValue == packedValue

    override fun hashCode(): Int = packedValue.hashCode()

    override fun toString(): String = "Offset(${getX(packedValue)}, ${getY(packedValue)})"

    companion object {
        @JvmField
        val ZERO: Long = VectorFactory.of(0f, 0f)

        @JvmStatic
        fun getX(v: Long): Float = VectorFactory.xOf(v)

        @JvmStatic
        fun getY(v: Long): Float = VectorFactory.yOf(v)

        @JvmStatic
        fun minus(a: Long, b: Long): Long = VectorFactory.of(getX(a) - getX(b), getY(a) - getY(b))

        @JvmStatic
        fun plus(a: Long, b: Long): Long = VectorFactory.of(getX(a) + getX(b), getY(a) + getY(b))

        @JvmStatic
        fun times(v: Long, factor: Float): Long = VectorFactory.of(getX(v) * factor, getY(v) * factor)

        /** [v] with only one axis kept: 1 keeps x (y becomes 0), 2 keeps y (x becomes 0). */
        @JvmStatic
        fun keepAxis(axis: Int, v: Long): Long =
            if (axis == 1) VectorFactory.of(getX(v), 0f) else VectorFactory.of(0f, getY(v))
    }
}
