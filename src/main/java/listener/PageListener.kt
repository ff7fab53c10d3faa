package listener

/** Told of a paged strip's scrolling (page index and offset fraction) and of the tab picked. */
interface PageListener {
    fun onScrolled(p0: Int, p1: Float)

    fun onTabSelected(p0: Int)
}
