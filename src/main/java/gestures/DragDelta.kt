package gestures

/** A drag move by [delta] (a packed offset). */
class DragDelta(@JvmField val delta: Long) : DragEvent()
