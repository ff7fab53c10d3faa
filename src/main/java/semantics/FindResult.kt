package semantics

import app.core2.ModifierNode

/** A semantics node found in a layout node's modifier chain, with the layout node and its configuration. */
class FindResult(
    @JvmField val node: ModifierNode,
    @JvmField val mergingEnabled: Boolean,
    @JvmField val layoutNode: Any,
    @JvmField val config: Any
)
