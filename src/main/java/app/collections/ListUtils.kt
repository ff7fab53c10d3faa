package app.collections

/** Building read-only lists. */
object ListUtils {

    @JvmStatic
    fun <T> of(vararg elements: T): List<T> = if (elements.isEmpty()) EmptyList.INSTANCE else elements.asList()

    @JvmStatic
    fun <T> listOf(vararg elements: T): List<T> = of(*elements)

    /** A new mutable list of [elements] (FlightDetailObserver's track segments grow it). */
    @JvmStatic
    fun <T> fromArray(vararg elements: T): ArrayList<T> = ArrayList(elements.asList())

    /** A new list with the elements of list followed by those of elements. */
    @JvmStatic
    fun <T> plus(list: Collection<T>, elements: Iterable<T>): List<T> {
        val result = ArrayList<T>(list)
        result.addAll(elements)
        return result
    }

    /**
     * [list] with no spare room: the shared empty list or a one-element list when that is all it
     * holds, else the list itself trimmed to its size.
     */
    @JvmStatic
    fun <T> compacted(list: ArrayList<T>): List<T> = when (list.size) {
        0 -> EmptyList.INSTANCE
        1 -> java.util.Collections.singletonList(list[0])
        else -> list.apply { trimToSize() }
    }

    @JvmStatic
    fun <T> first(list: List<T>): T = CollectionUtils.first(list)
}
