package androidx.compose.ui.node

import app.compose.ComposeHostView
import app.core2.ModifierNode
import collection.ArrayVector
import layout.LayerNode
import layout.NodeLayoutState

/**
 * A layout node of the project's layout model (what Compose calls a LayoutNode): [layoutDelegate] holds
 * its measure and placement state, [nodes] its modifier node chain and [childNodes] its children.
 */
class LayoutTreeNode(layer: LayerNode) {
    @JvmField
    val layoutDelegate: NodeLayoutState = NodeLayoutState(this, layer)

    @JvmField
    val nodes: Chain = Chain()

    init {
        layer.layoutNode = this
    }

    /** The view that hosts the tree this node is attached to; null while it is not attached. */
    @JvmField
    var owner: ComposeHostView? = null

    /** Whether the node is placed by its parent in the current pass. */
    fun isPlaced(): Boolean = layoutDelegate.measureState.isPlaced

    private val children = ArrayVector(arrayOfNulls<LayoutTreeNode>(16))

    /** Set when the children's drawing order must be sorted again. */
    @JvmField
    var zSortInvalidated: Boolean = false

    fun childNodes(): ArrayVector = children

    /** The layout node whose children hold this one; null for the root and for a detached node. */
    @JvmField
    var parent: LayoutTreeNode? = null

    /** The order this node was placed in by its parent in the current pass. */
    fun placeOrder(): Int = layoutDelegate.measureState.placeOrder

    /** The children's drawing order changed. */
    fun onZSortedChildrenInvalidated() {
        zSortInvalidated = true
    }

    /** This node's layer must be drawn again. */
    fun invalidateLayer() {
        layoutDelegate.outerLayer().invalidateLayer()
    }

    companion object {
        /** Drawing order of sibling nodes: by the z-index they were placed with, then by place order. */
        @JvmField
        val ZComparator: Comparator<LayoutTreeNode> = Comparator { a, b ->
            val za = a.layoutDelegate.measureState.placeZIndex
            val zb = b.layoutDelegate.measureState.placeZIndex
            if (za == zb) a.placeOrder().compareTo(b.placeOrder()) else za.compareTo(zb)
        }
    }

    /** The modifier nodes of a layout node, linked from [head] to [tail]. */
    class Chain {
        @JvmField
        var tail: ModifierNode = Tail()

        @JvmField
        var head: ModifierNode = tail

        private class Tail : ModifierNode()
    }
}
