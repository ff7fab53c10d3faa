package paging

/**
 * What the list presenter tells the pager about which items are shown: how many loaded items lie
 * before the first and after the last presented one, and the offsets of the first and last pages
 * they were presented from (the page generation the hint belongs to).
 */
open class ViewportHint(
    @JvmField val presentedItemsBefore: Int = 0,
    @JvmField val presentedItemsAfter: Int = 0,
    @JvmField val originalPageOffsetFirst: Int = 0,
    @JvmField val originalPageOffsetLast: Int = 0,
) {
    /** The presented items beyond the anchor on the side [loadType] loads into. */
    fun presentedItemsBeyondAnchor(loadType: app.coroutine.LoadType): Int = when (loadType) {
        app.coroutine.LoadType.REFRESH -> throw IllegalArgumentException("Cannot get presentedItems for loadType: REFRESH")
        app.coroutine.LoadType.PREPEND -> presentedItemsBefore
        app.coroutine.LoadType.APPEND -> presentedItemsAfter
    }
}
