package node

import androidx.compose.ui.node.LayoutTreeNode

/**
 * A semantics node of the project's layout model (what Compose calls a SemanticsNode): [id] names
 * it, [layoutNode] is the layout node it describes.
 */
class LayoutNode(@JvmField val id: Int, @JvmField val layoutNode: LayoutTreeNode) {
    /**
     * The node's bounds in the root: its outer layer's placed offset summed up the parent chain, and
     * its size. A node not attached to a host view has no bounds.
     */
    fun params(): Bounds {
        if (layoutNode.owner == null) throw IllegalStateException("Cannot obtain bounds of a node that is not attached")
        var left = 0
        var top = 0
        var node: LayoutTreeNode? = layoutNode
        while (node != null) {
            val layer = node.layoutDelegate.outerLayer()
            left += layer.x
            top += layer.y
            node = node.parent
        }
        val layer = layoutNode.layoutDelegate.outerLayer()
        return Bounds(left.toFloat(), top.toFloat(), (left + layer.width).toFloat(), (top + layer.height).toFloat())
    }

    /** A rectangle in pixels. */
    class Bounds(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float) {
        /** The height: the vertical span one page of the node's content covers. */
        fun padding(): Float = bottom - top
    }
}
