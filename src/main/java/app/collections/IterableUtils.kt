package app.collections

object IterableUtils {
    /** The size of a collection, or the number of elements an iterable yields. */
    @JvmStatic
    fun size(iterable: Iterable<*>): Int {
        if (iterable is Collection<*>) return iterable.size
        var n = 0
        for (e in iterable) n++
        return n
    }
}
