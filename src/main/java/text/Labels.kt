package text

/** Map keys and labels built from a prefix and an index. */
object Labels {
    /** [prefix] followed by [index]: ("_center_", 3) gives "_center_3". */
    fun indexed(index: Int, prefix: String): String = prefix + index
}
