package app.lambdas

import bridge.ScrollScope
import geometry.Vector2
import gestures.ScrollLogic
import paging.HintHolder
import paging.ViewportHint

/**
 * Several small lambdas in one class, told apart by index; captured is the value the lambda
 * closes over and owner the object it was made for (null when there is none).
 * 17: hint update for HintState.modify: the captured hint becomes the latest of both ends.
 */
class IndexedLambda(@JvmField val owner: Any?, @JvmField val index: Int, @JvmField val captured: Any?) : (Any?, Any?) -> Unit {

    constructor(index: Int, captured: Any?) : this(null, index, captured)

    override fun invoke(first: Any?, second: Any?) {
        when (index) {
            17 -> {
                val hint = captured as ViewportHint
                (first as HintHolder).value = hint
                (second as HintHolder).value = hint
            }
            else -> throw IllegalStateException("no two-argument lambda with index $index")
        }
    }

    /**
     * The one-argument bodies. 25: a scroll delta (a Vector2) dispatched as a fling by the owner
     * ScrollLogic on the captured scroll scope; with a reversed logic it is negated on the way in
     * and on the way out, so the caller sees the consumed Vector2 in its own direction. 27: the
     * enum entry the owner (an EnumEntrySource) holds under a name, or null.
     */
    fun apply(p1: Any?): Any? {
        when (index) {
            25 -> {
                val offset = (p1 as Vector2).packedValue
                val logic = owner as ScrollLogic
                val input = if (logic.reverse) Vector2.times(offset, -1.0f) else offset
                val consumed = logic.dispatchScroll(captured as ScrollScope, input, 2)
                return Vector2(if (logic.reverse) Vector2.times(consumed, -1.0f) else consumed)
            }
            27 -> {
                // The enum entry the owner's table holds under the name, or null.
                return (owner as EnumEntrySource).entriesByName[p1]
            }
            else -> throw IllegalStateException("no one-argument lambda with index $index")
        }
    }
}
