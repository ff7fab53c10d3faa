package collections

/** Adding to collections. */
object ListCollector {
    /** Adds [item] to [list] unless it is null. */
    @JvmStatic
    fun <T> collect(list: MutableCollection<in T>, item: T?) {
        if (item != null) list.add(item)
    }
}
