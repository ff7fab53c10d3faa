package geometry

/** Packs two floats into one Long: x in the high 32 bits, y in the low 32 bits (as float bits). */
object VectorFactory {
    @JvmStatic
    fun of(x: Float, y: Float): Long =
        (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)

    @JvmStatic
    fun xOf(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())

    @JvmStatic
    fun yOf(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
}
