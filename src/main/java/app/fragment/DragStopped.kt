package app.fragment

import gestures.DragEvent

/** A drag ended with its pointer up, moving at [velocity] (packed, pixels per second). */
class DragStopped(@JvmField val velocity: Long) : DragEvent()
