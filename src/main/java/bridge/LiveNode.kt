package bridge

import semantics.SemanticNode

/** A semantics node that is part of the tree now (the accessibility bridge's current nodes). */
class LiveNode(@JvmField val node: SemanticNode)
