package geometry

/** A 2D velocity in pixels per second, packed like [VectorFactory.of]. */
class Vector2(@JvmField val packedValue: Long) {

    val packed: Long get() = packedValue

    override fun equals(other: Any?): Boolean = other is Vector2 && other.packedValue == packedValue

    override fun hashCode(): Int = packedValue.hashCode()

    override fun toString(): String = format(packedValue)

    companion object {
        @JvmField
        val ZERO: Long = VectorFactory.of(0f, 0f)

        @JvmStatic
        fun x(v: Long): Float = VectorFactory.xOf(v)

        @JvmStatic
        fun y(v: Long): Float = VectorFactory.yOf(v)

        @JvmStatic
        fun minus(a: Long, b: Long): Long = VectorFactory.of(x(a) - x(b), y(a) - y(b))

        @JvmStatic
        fun plus(a: Long, b: Long): Long = VectorFactory.of(x(a) + x(b), y(a) + y(b))

        @JvmStatic
        fun times(v: Long, factor: Float): Long = VectorFactory.of(x(v) * factor, y(v) * factor)

        /**
         * [v] with x and y replaced; bit 1 of [defaults] keeps the old x, bit 2 the old y (the
         * bits mark the arguments left at their default).
         */
        @JvmStatic
        fun copy(v: Long, x: Float, y: Float, defaults: Int): Long =
            VectorFactory.of(if (defaults and 1 != 0) x(v) else x, if (defaults and 2 != 0) y(v) else y)

        @JvmStatic
        fun format(v: Long): String = String.format(java.util.Locale.US, "(%.02f, %.02f) px/sec", x(v), y(v))
    }
}
