package units

/**
 * Packs a unit value: the unit type bits (e.g. 4294967296L = 1 shl 32 for sp) in the high word
 * and the float's bits in the low 32 bits.
 */
fun combineBits(typeBits: Long, value: Float): Long =
    typeBits or (java.lang.Float.floatToIntBits(value).toLong() and 0xffffffffL)
