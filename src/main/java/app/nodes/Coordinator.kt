package app.nodes

import app.core2.ModifierNode
import app.geometry.Bounds
import app.layout.Coordinates

/**
 * A coordinator of a layout node's modifier chain (Compose's NodeCoordinator): the [Coordinates]
 * a placed node reports ([ItemHolder.attachCoordinator]). [current] is the coordinator active
 * right now in a chain. The layout that places nodes is not part of the tree, so the position
 * members are left to the coordinators it makes.
 */
abstract class Coordinator : Coordinates {
    @JvmField
    var current: Any? = null

    /** The modifier node at the end of this coordinator's part of the chain. */
    abstract fun getNode(): ModifierNode

    /** The bounds of [child]'s node in this coordinator's space (clipped to it when [clipBounds]). */
    abstract fun boundsOf(child: Coordinates, clipBounds: Boolean): Bounds
}
