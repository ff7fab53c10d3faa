package h0

import androidx.compose.ui.node.LayoutTreeNode
import app.compose.ComposeHostView

/** Lookups on layout nodes. */
object OwnerLookup {
    /** The owner [node] is attached to (what Compose calls requireOwner); a detached node has none and throws. */
    @JvmStatic
    fun requireOwner(node: LayoutTreeNode): ComposeHostView =
        node.owner ?: throw IllegalStateException("LayoutNode should be attached to an owner")
}
