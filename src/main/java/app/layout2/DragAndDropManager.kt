package app.layout2

import app.dnd.DropTarget

/** The drag and drop state of one owner: the targets that accepted the current drag. */
interface DragAndDropManager {
    val targets: MutableSet<DropTarget>
}
