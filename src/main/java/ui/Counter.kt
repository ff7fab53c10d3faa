package ui

/** Integer offsets packed into one Long the way Compose packs them: x in the upper 32 bits, y in the lower 32. */
object Counter {
    /** The offset (0, 0). */
    @JvmField
    val DEFAULT: Long = 0L

    /** The multiplier packed values are folded into a hash with. */
    const val hashSeed: Int = 31

    @JvmStatic
    fun isEqual(a: Long, b: Long): Boolean = a == b

    /** The offset written as "(x, y)". */
    @JvmStatic
    fun formatOffset(offset: Long): String = "(${(offset shr 32).toInt()}, ${(offset and 0xffffffffL).toInt()})"
}
