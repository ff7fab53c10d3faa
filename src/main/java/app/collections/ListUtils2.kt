package app.collections

object ListUtils2 {
    /** Sorts list in place with comparator (stable). */
    @JvmStatic
    fun <T> sort(list: MutableList<T>, comparator: Comparator<in T>) {
        if (list.size > 1) java.util.Collections.sort(list, comparator)
    }
}
