package gestures

import bridge.ScrollScope

/** Hands scroll deltas to a scroll scope; [reverse] flips the direction (DispatchLambda kind 25). */
class ScrollLogic(@JvmField val reverse: Boolean) {
    /** Scrolls [scope] by [delta] (packed) from input [source]; returns what was consumed. */
    fun dispatchScroll(scope: ScrollScope, delta: Long, source: Int): Long = scope.scrollBy(delta)
}
