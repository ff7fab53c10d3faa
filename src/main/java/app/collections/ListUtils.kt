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

    @JvmStatic
    fun <T> first(list: List<T>): T = CollectionUtils.first(list)
}
