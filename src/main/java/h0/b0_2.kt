package h0

import semantics.SemanticConfig

/**
 * A modifier node that gives its layout node semantics properties (what Compose calls a semantics
 * modifier node): when the node's configuration is collected, [super_] says whether the properties
 * of the nodes below are dropped, [k] whether they are merged into this one, and [finally_] writes
 * this node's properties into the configuration.
 */
interface b0_2 {
    fun super_(): Boolean

    fun k(): Boolean

    fun finally_(config: SemanticConfig)
}
