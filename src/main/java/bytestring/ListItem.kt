package bytestring

/**
 * A buffer of bytes kept as a ring of [RouteEditor] pieces starting at [head]; [size] is the
 * number of bytes it holds.
 */
class ListItem {
    @JvmField
    var head: RouteEditor? = null

    private var byteCount: Long = 0

    val size: Long
        get() = byteCount

    fun setSize(size: Long) {
        byteCount = size
    }
}
