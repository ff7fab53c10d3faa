package app.gesture

import android.graphics.PointF

/**
 * A double-tap-and-drag gesture in progress: ViewGestureListener (mode 0) marks it pressed on the
 * second tap's down and records where the drag starts.
 */
open class DirectionTask {
    var pressed: Boolean = false
    var startPoint: PointF? = null
}
