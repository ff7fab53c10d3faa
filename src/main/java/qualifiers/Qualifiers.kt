package qualifiers

/** Nullability and mutability read from a Java type's annotations; NONE when it has neither. */
class Qualifiers(@JvmField val nullability: Int, @JvmField val mutability: Int) {
    companion object {
        const val UNKNOWN = 0
        const val NULLABLE = 1
        const val NOT_NULL = 2
        const val READ_ONLY = 1
        const val MUTABLE = 2

        @JvmField val NONE = Qualifiers(UNKNOWN, UNKNOWN)
    }
}
