package app.compose

import app.dnd.DropTarget

/** Finds the owner of the tree a node is attached to. */
object OwnerLookup {
    @JvmStatic
    fun ownerOf(node: DropTarget): Any = node.owner
}
