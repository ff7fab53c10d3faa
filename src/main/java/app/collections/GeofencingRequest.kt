package app.collections

object GeofencingRequest {
    /** The size of value when it is a collection (or a map), else 10: a capacity hint for a new list. */
    @JvmStatic
    fun sizeOrDefault(value: Any?): Int = when (value) {
        is Collection<*> -> value.size
        is Map<*, *> -> value.size
        else -> 10
    }
}
