package app.types2

import app.types.Node

/**
 * Refines types for one module (what the descriptors call a KotlinTypeRefiner): a type seen from
 * another module may resolve to other classes there.
 */
abstract class CoroutineRunner {
    abstract fun refineType(type: Node): Node
}
