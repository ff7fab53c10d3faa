package app.collections


// Copy of the set without the first element equal to element.
public fun <T> Set<T>.minusElement(element: T): LinkedHashSet<T> {
    val result = LinkedHashSet<T>(((size) / 0.75f + 1f).toInt())
    var removed = false
    for (item in this) {
        var keep = true
        // Once one match is removed, later equal items are kept; in a set there is at most one.
        if (!removed && item == element) {
            removed = true
            keep = false
        }
        if (keep) {
            result.add(item)
        }
    }
    return result
}

public inline operator fun <T> Set<T>.plus(elements: Iterable<T>): LinkedHashSet<T> {
    val count: Int? = if (elements is Collection<*>) elements.size else null
    // Without a known size, room for twice the current elements is reserved.
    val capacity = if (count != null) size + count else size * 2
    val result = LinkedHashSet<T>(((capacity) / 0.75f + 1f).toInt())
    result.addAll(this)
    result.addAll(elements)
    return result
}

public fun <T> Set<T>.plusElement(element: T): LinkedHashSet<T> {
    // The extra slot covers the added element; a duplicate just leaves the size unchanged.
    val result = LinkedHashSet<T>(((size + 1) / 0.75f + 1f).toInt())
    result.addAll(this)
    result.add(element)
    return result
}

public fun <T> setOf(vararg elements: T): Set<T> {
    // Insertion order is kept and duplicates collapse to their first occurrence.
    return if (elements.size > 0) elements.toSet() else emptySet()
}
