package semantics

/** The layout node a semantics node belongs to; [semanticsId] identifies it in the tree. */
interface SemanticLayout {
    val semanticsId: Int
}
