package app.db

/**
 * A set kept in one array: the first [size] slots of [values] hold its elements, compared by
 * identity. The snapshot apply observers read the array directly.
 */
class ArraySet<T : Any> : AbstractSet<T>() {
    @JvmField
    var values: Array<Any?> = arrayOfNulls(16)

    private var count = 0

    override val size: Int
        get() = count

    override fun contains(element: T): Boolean {
        for (i in 0 until count) {
            if (values[i] === element) return true
        }
        return false
    }

    /** Adds [value]; false when it was already there. */
    fun add(value: T): Boolean {
        if (contains(value)) return false
        if (count == values.size) values = values.copyOf(count * 2)
        values[count++] = value
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var index = 0

        override fun hasNext(): Boolean = index < count

        override fun next(): T {
            if (index >= count) throw NoSuchElementException()
            return values[index++] as T
        }
    }
}
