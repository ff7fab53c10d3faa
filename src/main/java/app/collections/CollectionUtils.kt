package app.collections

/** List and iterable helpers (the stdlib's collection extensions as static calls). */
object CollectionUtils {

    @JvmStatic
    fun <T> first(list: List<T>): T {
        if (list.isEmpty()) throw NoSuchElementException("List is empty.")
        return list[0]
    }

    /** Same as first: the head of the list. */
    @JvmStatic
    fun <T> head(list: List<T>): T = first(list)

    @JvmStatic
    fun <T> last(list: List<T>): T {
        if (list.isEmpty()) throw NoSuchElementException("List is empty.")
        return list[list.size - 1]
    }

    @JvmStatic
    fun <T> firstOrNull(iterable: Iterable<T>): T? {
        if (iterable is List<T>) return if (iterable.isEmpty()) null else iterable[0]
        val it = iterable.iterator()
        return if (it.hasNext()) it.next() else null
    }

    @JvmStatic
    fun <T> toList(iterable: Iterable<T>): List<T> = when (iterable) {
        is Collection<T> -> when (iterable.size) {
            0 -> EmptyList.INSTANCE
            1 -> java.util.Collections.singletonList(if (iterable is List<T>) iterable[0] else iterable.iterator().next())
            else -> ArrayList(iterable)
        }
        else -> iterable.toMutableList().let { if (it.isEmpty()) EmptyList.INSTANCE else it }
    }

    /** A new mutable copy of the collection. */
    @JvmStatic
    fun <T> copyList(collection: Collection<T>): MutableList<T> = ArrayList(collection)

    /** Sorts the list in place by the elements' natural order. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> sort(list: MutableList<T>) {
        if (list.size > 1) java.util.Collections.sort(list as MutableList<Comparable<Any>>)
    }

    /** A new list of the elements sorted by comparator. */
    @JvmStatic
    fun <T> sorted(iterable: Iterable<T>, comparator: Comparator<in T>): List<T> = iterable.sortedWith(comparator)

    @JvmStatic
    fun <T> sortBy(iterable: Iterable<T>, comparator: Comparator<in T>): List<T> = iterable.sortedWith(comparator)

    /** Reverses the list in place. */
    @JvmStatic
    fun <T> reverse(list: MutableList<T>) {
        java.util.Collections.reverse(list)
    }

    /** The elements of first followed by those of second (an element, or every element of an iterable) not yet in it. */
    @JvmStatic
    fun union(first: Iterable<*>, second: Any?): Set<Any?> {
        val set = LinkedHashSet<Any?>()
        first.forEach { set.add(it) }
        if (second is Iterable<*>) second.forEach { set.add(it) } else set.add(second)
        return set
    }

    /** A new list without the first occurrence of element. */
    @JvmStatic
    fun <T> minus(list: Iterable<T>, element: T): List<T> {
        val result = ArrayList<T>()
        var removed = false
        for (item in list) {
            if (!removed && item == element) {
                removed = true
                continue
            }
            result.add(item)
        }
        return result
    }

    @JvmStatic
    fun <T> asSequence(iterable: Iterable<T>): Sequence<T> = iterable.asSequence()

    /** index if it is a valid element index of collection (0 until size), else throws. */
    @JvmStatic
    fun checkElementIndex(index: Int, collection: Collection<*>): Int {
        if (index < 0 || index >= collection.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${collection.size}")
        }
        return index
    }

    /** index if it is a valid insert position of collection (0..size), else throws. */
    @JvmStatic
    fun checkPositionIndex(index: Int, collection: Collection<*>): Int {
        if (index < 0 || index > collection.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${collection.size}")
        }
        return index
    }
}
