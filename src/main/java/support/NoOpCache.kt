package support

/** A lazy value that is already known to be null (for contexts with no default type qualifiers). */
class NoOpCache : Lazy<Any?> {
    override val value: Any?
        get() = null

    override fun isInitialized(): Boolean = true

    override fun toString(): String = "null"
}
