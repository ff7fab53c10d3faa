package app.geometry

/**
 * Sizes packed into one Long the way Compose packs them: the bits of the width float in the upper
 * 32 bits and those of the height float in the lower 32.
 */
object SizeMath {
    @JvmStatic
    fun width(size: Long): Float = Float.fromBits((size shr 32).toInt())

    @JvmStatic
    fun height(size: Long): Float = Float.fromBits((size and 0xFFFFFFFFL).toInt())
}
