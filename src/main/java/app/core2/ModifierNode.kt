package app.core2

import androidx.compose.ui.node.LayoutTreeNode
import node.Node

/**
 * A node of a layout element's modifier chain. [node] is the node that stands for this one in the
 * chain: the node itself, or the node that delegates to it. [parent] and [child] link the chain;
 * [kindSet] holds the kind bits of this node (for example 0x400, focus) and
 * [aggregateChildKindSet] those of this node and every node after it. Only an attached node may
 * be walked.
 */
abstract class ModifierNode : Node {
    @JvmField
    var node: ModifierNode = this

    @JvmField
    var parent: ModifierNode? = null

    @JvmField
    var child: ModifierNode? = null

    @JvmField
    var kindSet: Int = 0

    @JvmField
    var aggregateChildKindSet: Int = 0

    @JvmField
    var isAttached: Boolean = false

    /** The layout node whose modifier chain holds this node; null while the node is not attached. */
    @JvmField
    var layoutNode: LayoutTreeNode? = null
}
