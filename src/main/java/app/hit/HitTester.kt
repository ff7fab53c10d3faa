package app.hit

import app.dnd.DropTarget

/** Hit tests for drag and drop. */
object HitTester {
    /** Whether the drag event at [position] (a packed Offset in root coordinates) is over [target]. */
    @JvmStatic
    fun hitTest(target: DropTarget, position: Long): Boolean = target.contains(position)
}
