package app.fragment

import gestures.DragEvent

/** A drag that ended without its pointer going up (cancelled or interrupted). */
class DragCancelled private constructor() : DragEvent() {
    companion object {
        @JvmField
        val INSTANCE = DragCancelled()
    }
}
