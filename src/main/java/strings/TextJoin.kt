package strings

/** Joins values into one text. */
object TextJoin {
    /** The values' texts separated by [separator]. */
    @JvmStatic
    fun join(separator: String, values: List<*>): String = values.joinToString(separator)
}
