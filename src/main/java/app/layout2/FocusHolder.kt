package app.layout2

import collection.ArrayVector

/** The owner of a composition's node tree (the view that hosts it); nodes reach shared services through it. */
interface FocusHolder {
    /** The drag and drop session state of the tree (a [DragAndDropManager]). */
    val dragAndDropManager: Any

    /** Actions to run once the changes being applied to the tree are done (ModifierLocalManager's updates). */
    val pendingInvalidations: ArrayVector
}
