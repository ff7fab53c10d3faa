package h0

import semantics.SemanticConfig

/**
 * A modifier node that gives its layout node semantics properties (what Compose calls a semantics
 * modifier node): when the node's configuration is collected, [shouldClearDescendantSemantics] says whether the properties
 * of the nodes below are dropped, [shouldMergeDescendantSemantics] whether they are merged into this one, and [applySemantics] writes
 * this node's properties into the configuration.
 */
interface SemanticsModifierNode {
    fun shouldClearDescendantSemantics(): Boolean

    fun shouldMergeDescendantSemantics(): Boolean

    fun applySemantics(config: SemanticConfig)
}
