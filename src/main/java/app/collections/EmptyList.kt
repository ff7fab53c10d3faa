/*
 * With a private constructor, code outside the class reaches it only through INSTANCE; every query
 * reports no elements and every element access throws.
 */
package app.collections

/** The shared empty read-only list. */
class EmptyList private constructor() : List<Nothing>, RandomAccess, java.io.Serializable {

    override val size: Int get() = 0

    override fun isEmpty(): Boolean = true

    override fun contains(element: Nothing): Boolean = false

    override fun containsAll(elements: Collection<Nothing>): Boolean = elements.isEmpty()

    override fun get(index: Int): Nothing =
        throw IndexOutOfBoundsException("Empty list doesn't contain element at index $index.")

    override fun indexOf(element: Nothing): Int = -1

    override fun lastIndexOf(element: Nothing): Int = -1

    override fun iterator(): Iterator<Nothing> = EmptyIterator

    override fun listIterator(): ListIterator<Nothing> = EmptyIterator

    /**
     * Only index 0 is a valid start, since an empty list's sole cursor position is before the end;
     * any other index throws.
     */
    override fun listIterator(index: Int): ListIterator<Nothing> {
        if (index != 0) throw IndexOutOfBoundsException("Index: $index")
        return EmptyIterator
    }

    override fun subList(fromIndex: Int, toIndex: Int): List<Nothing> {
        // subList(0, 0) returns this list itself; any other range is out of bounds.
        if (fromIndex == 0 && toIndex == 0) return this
        throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex")
    }

    override fun equals(other: Any?): Boolean = other is List<*> && other.isEmpty()

    /**
     * hashCode is 1, the List contract's starting value for a list with no elements, so it matches
     * the other empty lists that equals accepts.
     */
    override fun hashCode(): Int = 1

    override fun toString(): String = "[]"

    private object EmptyIterator : ListIterator<Nothing> {
        override fun hasNext(): Boolean = false
        override fun hasPrevious(): Boolean = false
        override fun nextIndex(): Int = 0
        override fun previousIndex(): Int = -1
        override fun next(): Nothing = throw NoSuchElementException()
        override fun previous(): Nothing = throw NoSuchElementException()
    }

    companion object {
        @JvmField
        val INSTANCE = EmptyList()
    }
}
