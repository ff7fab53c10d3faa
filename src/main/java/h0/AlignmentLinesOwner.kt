package h0

import layout.LayerNode

/**
 * Something that reports alignment lines to its parent (what Compose calls an alignment lines
 * owner): a placed layout whose lines are gathered from its children's.
 */
interface AlignmentLinesOwner {
    /** Whether it has been placed; an unplaced owner contributes no lines. */
    fun isPlaced(): Boolean

    /** Its alignment lines. */
    fun alignmentLines(): AlignmentLines

    /** Lays its children out again, which brings out-of-date alignment lines up to date. */
    fun layoutChildren()

    /** Its innermost layer: the lines its children report are relative to this layer. */
    fun innerLayer(): LayerNode
}
