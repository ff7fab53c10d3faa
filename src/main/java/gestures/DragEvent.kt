package gestures

/** A drag event queued for a draggable node (DragDelta is the move of one pointer change). */
open class DragEvent
