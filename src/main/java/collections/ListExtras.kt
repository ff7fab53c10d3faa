package collections

/** Small list reads. */
object ListExtras {
    /** The first element, or null for an empty list. */
    @JvmStatic
    fun firstOrNull(list: List<*>): Any? = if (list.isEmpty()) null else list[0]
}
