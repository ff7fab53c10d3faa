package Y5

/** List helpers of the reflect copy. */
object h_2 {
    /** The first element of [list], or null when it is empty. */
    @JvmStatic
    fun <T> F(list: List<T>): T? = if (list.isEmpty()) null else list[0]
}
