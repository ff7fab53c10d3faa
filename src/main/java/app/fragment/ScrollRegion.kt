package app.fragment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.geometry.Bounds
import collection.ArrayVector

/**
 * A scroll container's bring-into-view state (ThunkLambda kind 2): the requests waiting in
 * [pendingFling] (newest last), the viewport [target], whether the focused child is still followed
 * ([active], its bounds from [current]) and the scroll offset still to go ([state]).
 */
class ScrollRegion(@JvmField var target: Bounds?, private val focused: () -> Bounds?) {
    @JvmField
    val pendingFling = Queue()

    @JvmField
    var active = false

    @JvmField
    val state: MutableState<Any?> = mutableStateOf(0f)

    /** The bounds of the focused child now, or null. */
    fun current(): Bounds? = focused()

    /** Whether [bounds] lies wholly within [viewport] (nothing to scroll for it). */
    fun check(bounds: Bounds, viewport: Bounds?): Boolean =
        viewport != null && bounds.top >= viewport.top && bounds.bottom <= viewport.bottom &&
            bounds.left >= viewport.left && bounds.right <= viewport.right

    /** The waiting requests (ScrollRequest), oldest first. */
    class Queue {
        @JvmField
        val requests = ArrayVector(arrayOfNulls(16))
    }

    companion object {
        /**
         * The vertical offset that brings the oldest waiting request (or the followed focused child)
         * into [region]'s viewport: its top when it starts above, its bottom when it ends below.
         */
        @JvmStatic
        fun computeOffset(region: ScrollRegion): Float {
            val viewport = region.target ?: return 0f
            val requests = region.pendingFling.requests
            val bounds = (if (requests.isNotEmpty()) (requests.get(0) as ScrollRequest).source() as Bounds? else null)
                ?: (if (region.active) region.current() else null) ?: return 0f
            return when {
                bounds.top < viewport.top -> bounds.top - viewport.top
                bounds.bottom > viewport.bottom -> bounds.bottom - viewport.bottom
                else -> 0f
            }
        }
    }
}
