package layout

import androidx.compose.ui.node.LayoutTreeNode
import androidx.compose.ui.unit.Constraints

/**
 * The measure and placement state of one layout node (what Compose calls its layout delegate):
 * [owner] is the node, [measureState] the state of its measure pass and [lookaheadState] that of
 * its lookahead pass (null when the node takes part in none). [outerLayer] is measured under
 * [lastConstraints]; [nextPlaceOrder] is the order the next placed child gets.
 */
class NodeLayoutState(@JvmField val owner: LayoutTreeNode, private val layer: LayerNode) {
    @JvmField
    var nextPlaceOrder: Int = 0

    var lastConstraints: Constraints = Constraints()

    @JvmField
    val measureState: MeasureState = MeasureState(this, layer)

    @JvmField
    var lookaheadState: MeasureState? = null

    fun outerLayer(): LayerNode = layer
}
