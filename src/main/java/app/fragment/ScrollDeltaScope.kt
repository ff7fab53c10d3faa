package app.fragment

import app.lambdas.IndexedLambda
import bridge.ScrollScope
import geometry.Vector2
import gestures.ScrollLogic

/**
 * The scroll scope a fling scrolls in: each delta goes through [dispatch] (the logic's dispatch on
 * the scroll block's scope) and the consumed part comes back.
 */
class ScrollDeltaScope(@JvmField val logic: ScrollLogic, @JvmField val dispatch: IndexedLambda) : ScrollScope {
    override fun scrollBy(delta: Long): Long = (dispatch.apply(Vector2(delta)) as Vector2).packedValue

    /** [pixels] along the logic's axis; returns the pixels consumed on that axis. */
    override fun scrollBy(pixels: Float): Float {
        val consumed = scrollBy(logic.toOffset(pixels))
        return if (logic.orientation == androidx.compose.foundation.gestures.Orientation.Horizontal) Vector2.x(consumed) else Vector2.y(consumed)
    }
}
