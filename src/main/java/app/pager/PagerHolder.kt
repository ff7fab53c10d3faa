package app.pager

/**
 * An offset applied to content: [startOffset] along x and [endOffset] along y, in dp; when
 * [isReversed] the x offset follows the layout direction (it is mirrored right to left).
 */
interface PagerHolder {
    val isReversed: Boolean
    val startOffset: Float
    val endOffset: Float
}
