package bridge

/** Scrolls its content by a packed offset and returns the part it consumed. */
interface ScrollScope {
    fun scrollBy(delta: Long): Long
}
