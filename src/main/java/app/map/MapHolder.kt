package app.map

import android.view.MotionEvent
import app.calibration.WeakHandler

/**
 * Gesture state of the map view, driven by its [WeakHandler] (type 3): message 1 is the long press
 * of the press in [target], message 2 confirms it as a single tap. [map] hears both.
 */
class MapHolder(val map: Listener?) {

    /** Receives the gestures: [onLongPress] a long press, [onSingleTapConfirmed] a confirmed single tap. */
    interface Listener {
        fun onLongPress(event: MotionEvent?)
        fun onSingleTapConfirmed(event: MotionEvent?)
    }

    val handler = WeakHandler(this)

    /** The down event of the gesture in progress. */
    var target: MotionEvent? = null

    /** Set when long presses are not reported. */
    var ready = false

    /** Set while the long press is in progress; a tap confirmed meanwhile is only noted in [flag]. */
    var pending = false

    /** Set once the gesture was handled as a long press. */
    var done = false

    /** A single tap confirmed while [pending]. */
    var flag = false

    /** Drops the pending tap confirmation and the tap noted in [flag]. */
    fun release() {
        handler.removeMessages(2)
        flag = false
    }
}
