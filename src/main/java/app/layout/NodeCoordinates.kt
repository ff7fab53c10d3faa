package app.layout

/** A node of the layout tree as the depth-sorted sets and hit paths see it. */
interface NodeCoordinates {
    /** True while the node is attached to its owner. */
    val isAttached: Boolean

    /** The number of ancestors the node has; the root has depth 0. */
    val depth: Int
}
