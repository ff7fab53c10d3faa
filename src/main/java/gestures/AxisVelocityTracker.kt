package gestures

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker1D

/** Tracks a pointer's velocity on each axis ([xAxis], [yAxis]) from the positions of its changes. */
class AxisVelocityTracker {
    @JvmField
    val xAxis = VelocityTracker1D(isDataDifferential = false)

    @JvmField
    val yAxis = VelocityTracker1D(isDataDifferential = false)

    /** Adds the position of [change] at its time. */
    fun add(change: PointerInputChange) {
        xAxis.addDataPoint(change.uptimeMillis, change.position.x)
        yAxis.addDataPoint(change.uptimeMillis, change.position.y)
    }

    /** Drops every sample, for the next drag. */
    fun reset() {
        xAxis.resetTracking()
        yAxis.resetTracking()
    }
}
