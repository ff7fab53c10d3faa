package gestures

import androidx.compose.foundation.gestures.Orientation
import bridge.ScrollScope
import geometry.VectorFactory
import scrolling.ScrollDispatcher

/**
 * Hands scroll deltas to a scroll scope; [reverse] flips the direction (DispatchLambda kind 25).
 * A one-axis scroll runs along [orientation] and goes through the nested-scroll chain that
 * [dispatcherRef] holds (ParamTaskLambda kind 1).
 */
class ScrollLogic(
    @JvmField val reverse: Boolean,
    @JvmField val orientation: Orientation = Orientation.Vertical,
    @JvmField val dispatcherRef: DispatcherRef = DispatcherRef(),
) {
    /** [delta] as a packed offset on this logic's axis (x when horizontal, y otherwise). */
    fun toOffset(delta: Float): Long =
        if (orientation == Orientation.Horizontal) VectorFactory.of(delta, 0f) else VectorFactory.of(0f, delta)

    /** The node's nested-scroll dispatcher; null until the node is attached to the chain. */
    class DispatcherRef {
        @Volatile
        @JvmField
        var dispatcher: ScrollDispatcher? = null

        fun current(): ScrollDispatcher? = dispatcher
    }

    /** Scrolls [scope] by [delta] (packed) from input [source]; returns what was consumed. */
    fun dispatchScroll(scope: ScrollScope, delta: Long, source: Int): Long = scope.scrollBy(delta)
}
