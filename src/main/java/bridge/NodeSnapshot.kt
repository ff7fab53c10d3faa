package bridge

import semantics.SemanticConfig
import semantics.SemanticNode

/**
 * What a semantics node looked like when last reported: its own properties ([config]) and the ids
 * of its children that were live then ([childIds]).
 */
class NodeSnapshot(@JvmField val node: SemanticNode, currentNodes: Map<Int, LiveNode>) {
    @JvmField
    val config: SemanticConfig = node.unmergedConfig

    @JvmField
    val childIds: Set<Int> = node.children.map { it.id }.filter { currentNodes.containsKey(it) }.toSet()
}
