package app.pager

/** Where a pager places its page: the offset along each axis in dp, and whether the layout is reversed. */
interface PagerHolder {
    val isReversed: Boolean
    val startOffset: Float
    val endOffset: Float
}
