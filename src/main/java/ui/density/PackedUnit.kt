package ui.density

/** Reads the parts of a packed unit value (see units.combineBits). */
object PackedUnit {
    /** The unit type bits (bits 32-39): 1 shl 32 for sp, 2 shl 32 for em, 0 when unspecified. */
    @JvmStatic
    fun typeBits(value: Long): Long = value and 0xff00000000L

    /** The float value held in the low 32 bits. */
    @JvmStatic
    fun floatValue(value: Long): Float = java.lang.Float.intBitsToFloat((value and 0xffffffffL).toInt())
}
