package node

import app.core2.ModifierNode

/**
 * A node that hands part of its work to other nodes: [delegate] is the first of them, the rest
 * follow through each one's child link. Its kind set includes the kinds of its delegates.
 */
open class DelegatingNode : ModifierNode() {
    @JvmField
    var delegate: ModifierNode? = null

    /** Whether this node may take the focus (ThunkLambda kind 0 reads it through [focusProperties]). */
    @JvmField
    var focusable: Boolean = true

    /** The focus settings of this node: the node itself, whose [focusable] its callers read. */
    open fun focusProperties(): DelegatingNode = this
}
