package app.wrappers

/** Wraps single values as iterables. */
object IterableWrappers {
    /** An iterable of the one [value]. */
    @JvmStatic
    fun <T> wrap(value: T): Iterable<T> = listOf(value)
}
