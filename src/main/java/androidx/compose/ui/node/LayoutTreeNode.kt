package androidx.compose.ui.node

import app.compose.ComposeHostView
import app.core2.ModifierNode
import collection.ArrayVector
import layout.LayerNode
import layout.NodeLayoutState

/**
 * A layout node of the project's layout model (what Compose calls a LayoutNode): [continue_] holds
 * its measure and placement state, [abstract_] its modifier node chain and [return_] its children.
 */
class LayoutTreeNode(layer: LayerNode) {
    @JvmField
    val continue_: NodeLayoutState = NodeLayoutState(this, layer)

    @JvmField
    val abstract_: Chain = Chain()

    init {
        layer.while_ = this
    }

    /** The view that hosts the tree this node is attached to; null while it is not attached. */
    @JvmField
    var owner: ComposeHostView? = null

    /** Whether the node is placed by its parent in the current pass. */
    fun abstract_(): Boolean = continue_.measureState.isPlaced

    private val children = ArrayVector(arrayOfNulls<LayoutTreeNode>(16))

    /** Set when the children's drawing order must be sorted again. */
    @JvmField
    var zSortInvalidated: Boolean = false

    fun return_(): ArrayVector = children

    /** The layout node whose children hold this one; null for the root and for a detached node. */
    @JvmField
    var parent: LayoutTreeNode? = null

    fun import_(): LayoutTreeNode? = parent

    /** The order this node was placed in by its parent in the current pass. */
    fun native_(): Int = continue_.measureState.placeOrder

    /** The children's drawing order changed. */
    fun transient_() {
        zSortInvalidated = true
    }

    /** This node's layer must be drawn again. */
    fun throws_() {
        continue_.outerLayer().invalidateLayer()
    }

    companion object {
        /** Drawing order of sibling nodes: by the z-index they were placed with, then by place order. */
        @JvmField
        val c: Comparator<LayoutTreeNode> = Comparator { a, b ->
            val za = a.continue_.measureState.placeZIndex
            val zb = b.continue_.measureState.placeZIndex
            if (za == zb) a.native_().compareTo(b.native_()) else za.compareTo(zb)
        }
    }

    /** The modifier nodes of a layout node, linked from [break_] (head) to [super_] (tail). */
    class Chain {
        @JvmField
        var super_: ModifierNode = Tail()

        @JvmField
        var break_: ModifierNode = super_

        private class Tail : ModifierNode()
    }
}
