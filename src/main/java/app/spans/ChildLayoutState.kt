package app.spans

import layout.Child

/**
 * The measured children of a row ([orientation] 0) or column ([orientation] 1): each child, the
 * provider of its layout data, and the alignment of children that give none.
 */
interface ChildLayoutState {
    val children: List<Child>
    val providers: List<Any?>
    val defaultProvider: CrossAlignment
    val orientation: Int
}
