package semantics

/** Owns a view's semantics tree; [rootNode] is its root. */
class SemanticsOwner(private val root: SemanticNode) {
    fun rootNode(): SemanticNode = root
}
