package metadata

/** A version of the class metadata format, as major.minor.patch numbers. */
class MetadataVersion(vararg numbers: Int) {
    @JvmField val numbers: IntArray = numbers

    /** Whether the version was written with strict semantics (header flag 8). */
    @JvmField var isStrictSemantics: Boolean = false

    constructor(isStrictSemantics: Boolean, numbers: IntArray) : this(*numbers) {
        this.isStrictSemantics = isStrictSemantics
    }

    val major: Int get() = numbers.getOrElse(0) { -1 }
    val minor: Int get() = numbers.getOrElse(1) { -1 }
    val patch: Int get() = numbers.getOrElse(2) { -1 }

    /** True when metadata of this version can be read by a reader of [reader]'s version. */
    fun isCompatibleWith(reader: MetadataVersion): Boolean =
        major == reader.major && (minor < reader.minor || minor == reader.minor && patch <= reader.patch)

    override fun equals(other: Any?): Boolean = other is MetadataVersion && numbers.contentEquals(other.numbers)
    override fun hashCode(): Int = numbers.contentHashCode()
    override fun toString(): String = numbers.joinToString(".")

    companion object {
        /** The version this reader writes and understands. */
        @JvmField val INSTANCE = MetadataVersion(1, 9, 0)
        @JvmField val CURRENT = INSTANCE
        @JvmField val DEFAULT = INSTANCE
    }
}
