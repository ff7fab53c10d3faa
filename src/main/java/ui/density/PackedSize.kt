package ui.density

/** Integer sizes packed into one Long the way Compose packs them: width in the upper 32 bits, height in the lower 32. */
object PackedSize {
    @JvmStatic
    fun isEqual(a: Long, b: Long): Boolean = a == b

    /** The size written as "width x height". */
    @JvmStatic
    fun toPackedString(size: Long): String = "${(size shr 32).toInt()} x ${(size and 0xffffffffL).toInt()}"
}
