package app.lambdas

import app.functions.Thunk
import app.layout.Coordinates
import bringintoview.BringIntoViewNode

/**
 * The bounds a bring-into-view responder node asks its parent to bring into view (Compose's
 * parentRect): the child's bounds in the node ([BringIntoViewNode.computeScrollTarget]) as the
 * node's responder maps them for the parent; null while there are none.
 */
class TargetBoundsProvider(
    @JvmField val node: BringIntoViewNode,
    @JvmField val coordinates: Coordinates,
    @JvmField val boundsProvider: Thunk,
) : Thunk {
    override fun invoke(): Any? =
        BringIntoViewNode.computeScrollTarget(node, coordinates, boundsProvider)?.let { node.owner.calculateRectForParent(it) }
}
