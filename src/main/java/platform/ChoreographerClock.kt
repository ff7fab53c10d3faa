package platform

import android.view.Choreographer

/** A frame clock driven by the platform [choreographer] (a Choreographer). */
class ChoreographerClock(@JvmField val choreographer: Any) {
    fun post(frame: PendingFrame) {
        (choreographer as Choreographer).postFrameCallback(frame)
    }
}
