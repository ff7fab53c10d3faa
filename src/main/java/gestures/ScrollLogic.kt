package gestures

import androidx.compose.foundation.gestures.Orientation
import bridge.ScrollScope
import geometry.Vector2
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

    /** Whether deltas are flipped; the name the fling pipeline (app.fragment.OffsetSumAction) reads. */
    val reverseDirection: Boolean
        get() = reverse

    /** How this logic flings: the decay a fling's velocity runs down along. */
    @JvmField
    val scrollTarget: FlingTarget = FlingTarget()

    /** The fling side of the nested-scroll chain that [dispatcherRef] holds. */
    val nestedDispatcher: FlingDispatcher
        get() = FlingDispatcher()

    /**
     * Flings with the packed velocity [available] and returns the velocity left (a Vector2; the
     * compiled suspend form, [completion] is the caller's continuation). This logic holds no fling
     * behaviour of its own, so it consumes none of it.
     */
    fun performFling(available: Long, completion: Any?): Any? = Vector2(available)

    /**
     * Pre- and post-fling passes up the chain, in the compiled suspend form (the value, a Vector2
     * of the velocity the parents consumed). [ScrollDispatcher] links scrolls only, so the parents
     * take no part of a fling.
     */
    class FlingDispatcher {
        fun dispatchPreFling(available: Long, completion: Any?): Any? = Vector2(Vector2.ZERO)

        fun dispatchPostFling(consumed: Long, available: Long, completion: Any?): Any? = Vector2(Vector2.ZERO)
    }

    /** Scrolls [scope] by [delta] (packed) from input [source]; returns what was consumed. */
    fun dispatchScroll(scope: ScrollScope, delta: Long, source: Int): Long = scope.scrollBy(delta)
}
