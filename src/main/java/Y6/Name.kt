package Y6

/** A simple name (of a class or a package segment). */
class Name private constructor(@JvmField val identifier: String) {
    override fun equals(other: Any?): Boolean = other is Name && other.identifier == identifier
    override fun hashCode(): Int = identifier.hashCode()
    override fun toString(): String = identifier

    companion object {
        /** The name [identifier]. */
        @JvmStatic
        fun identifier(identifier: String): Name = Name(identifier)
    }
}
