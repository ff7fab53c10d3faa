package bridge

/** Scrolls its content by a packed offset and returns the part it consumed. */
interface ScrollScope {
    fun scrollBy(delta: Long): Long

    /** Scrolls by [pixels] along the scrollable's own axis and returns the pixels consumed. */
    fun scrollBy(pixels: Float): Float
}
