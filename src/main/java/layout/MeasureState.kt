package layout

import androidx.compose.ui.unit.IntOffset

/**
 * The state of one measure pass of a layout node (what Compose calls a measure pass delegate):
 * [delegate] is the node's layout state; [placeOrder] is the order the node was placed in by its
 * parent (Integer.MAX_VALUE when not placed in this pass) and [previousPlaceOrder] the one before;
 * [usage] says how the parent used the measurement; [childrenDirty] asks for the children to be
 * laid out again.
 */
class MeasureState(@JvmField val delegate: NodeLayoutState, private val layer: LayerNode) {
    @JvmField
    var childrenDirty: Boolean = false

    @JvmField
    var placeOrder: Int = Integer.MAX_VALUE

    @JvmField
    var previousPlaceOrder: Int = Integer.MAX_VALUE

    @JvmField
    var isPlaced: Boolean = false

    @JvmField
    var usage: Int = 0

    @JvmField
    val alignment: Alignment = Alignment()

    /** Where the parent last asked this node to be placed, relative to the parent. */
    var placePosition: IntOffset = IntOffset.Zero

    @JvmField
    var placeZIndex: Float = 0f

    /** The block that sets up the node's graphics layer when placed with one (or null). */
    @JvmField
    var placeLayerBlock: Any? = null

    /** The innermost layer, whose measure result places the children. */
    fun coordinator(): LayerNode = layer

    /** Marks this node and every node below it that was placed as not placed. */
    fun markNotPlaced() {
        if (!isPlaced) return
        isPlaced = false
        val children = delegate.owner.childNodes()
        for (i in 0 until children.size) {
            (children.content[i] as androidx.compose.ui.node.LayoutTreeNode).layoutDelegate.measureState.markNotPlaced()
        }
    }

    /** The alignment lines of the node; [usedByParent] while the parent's layout reads them. */
    class Alignment {
        @JvmField
        var usedByParent: Boolean = false
    }
}
