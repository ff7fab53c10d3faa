package platform

import android.view.Choreographer

/** A frame callback waiting for the next frame; [onFrame] gets the frame time in nanoseconds. */
class PendingFrame(@JvmField val onFrame: (Long) -> Any?) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        onFrame(frameTimeNanos)
    }
}
