package text

/** A text range packed in one long: start in the high 32 bits, end in the low 32. */
class PackedRange(@JvmField val value: Long) {
    override fun equals(other: Any?): Boolean = other is PackedRange && other.value == value

    override fun hashCode(): Int = value.hashCode()
}
