package app.dnd

/** A node of the layout tree that can take part in a drag and drop session. */
interface DropTarget {
    /**
     * Asked when a drag starts with [event] (the drag's start event, as the owner wraps it): true
     * when this target wants the drag's events.
     */
    fun acceptDrop(event: Any): Boolean

    /** Whether [position] (a packed Offset in root coordinates) lies inside this target's bounds. */
    fun contains(position: Long): Boolean

    /** The owner of the tree the target is attached to. */
    val owner: Any
}
