package ui.density

/** Unit types are compared by their type bits (see PackedUnit.typeBits). */
object UnitType {
    @JvmStatic
    fun same(typeBits: Long, other: Long): Boolean = typeBits == other
}
