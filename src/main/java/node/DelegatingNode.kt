package node

import app.core2.ModifierNode

/**
 * A node that hands part of its work to other nodes: [delegate] is the first of them, the rest
 * follow through each one's child link. Its kind set includes the kinds of its delegates.
 */
open class DelegatingNode : ModifierNode() {
    @JvmField
    var delegate: ModifierNode? = null
}
