package h0

import layout.LayerNode

/**
 * Something that reports alignment lines to its parent (what Compose calls an alignment lines
 * owner): a placed layout whose lines are gathered from its children's.
 */
interface l_2 {
    /** Whether it has been placed; an unplaced owner contributes no lines. */
    fun import_(): Boolean

    /** Its alignment lines. */
    fun for_(): x_2

    /** Lays its children out again, which brings out-of-date alignment lines up to date. */
    fun while_()

    /** Its innermost layer: the lines its children report are relative to this layer. */
    fun new_(): LayerNode
}
