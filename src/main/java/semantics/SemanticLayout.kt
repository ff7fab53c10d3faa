package semantics

/** The layout node a semantics node belongs to; [semanticsId] identifies it in the tree. */
interface SemanticLayout {
    val semanticsId: Int

    /** Where the node is, in the coordinates of the compose host view (its root). */
    fun boundsInRoot(): androidx.compose.ui.geometry.Rect
}
