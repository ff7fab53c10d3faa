package app.collections

object CollectionUtils2 {
    /** Adds every element of elements to collection; true if it changed. */
    @JvmStatic
    fun <T> addAll(collection: MutableCollection<in T>, elements: Iterable<T>): Boolean {
        if (elements is Collection<T>) return collection.addAll(elements)
        var changed = false
        for (e in elements) if (collection.add(e)) changed = true
        return changed
    }
}
