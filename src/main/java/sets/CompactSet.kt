package sets

/** A small set kept in one array in insertion order: [elements] holds [count] values. */
class CompactSet<E>(capacity: Int) : Iterable<E> {
    @JvmField
    var elements: Array<Any?> = arrayOfNulls(if (capacity > 0) capacity else 4)

    @JvmField
    var count = 0

    fun indexOf(element: Any?): Int {
        for (i in 0 until count) {
            if (elements[i] == element) return i
        }
        return -1
    }

    operator fun contains(element: E): Boolean = indexOf(element) >= 0

    /** Adds [element]; false when it was already there. */
    fun add(element: E): Boolean {
        if (indexOf(element) >= 0) return false
        if (count == elements.size) elements = elements.copyOf(count * 2)
        elements[count++] = element
        return true
    }

    /** Removes [element]; false when it was not there. */
    fun remove(element: Any?): Boolean {
        val index = indexOf(element)
        if (index < 0) return false
        removeAt(index)
        return true
    }

    fun removeAt(index: Int) {
        System.arraycopy(elements, index + 1, elements, index, count - index - 1)
        elements[--count] = null
    }

    override fun iterator(): Iterator<E> = CompactSetIterator(this)

    /** True when the set holds no element. */
    fun isEmpty(): Boolean = count == 0
}
