package velocity

import pointer.PointerChange

object VelocityTracking {
    /** Adds the change's position at its time to [tracker]. */
    @JvmStatic
    fun addPosition(tracker: PointerVelocity, change: PointerChange) {
        tracker.add(change.uptimeMillis, change.position)
    }
}
