package app.fragment

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.animateDecay
import app.coroutines.CoroutineLauncher
import app.functions.PairAction
import bridge.ScrollScope
import coroutines.Continuation
import gestures.FlingTarget
import kotlin.math.abs

/**
 * A fling with [initialVelocity] (pixels per second along the axis) on [scope], as a compiled-form
 * suspend lambda of coroutine scope and continuation (Compose's DefaultFlingBehavior.performFling):
 * the velocity decays along the target's decay and each step scrolls by the distance covered; it
 * stops when the scope no longer takes a whole step. Returns the velocity left (a Float).
 */
class ScrollByAction(
    @JvmField val initialVelocity: Float,
    @JvmField val target: FlingTarget,
    @JvmField val scope: ScrollScope,
    @JvmField val completion: Continuation<*>?,
) : PairAction {
    override fun invoke(first: Any?, second: Any?): Any? =
        CoroutineLauncher.runCompiled({ fling() }, second as Continuation<*>)

    private suspend fun fling(): Float {
        // Below one pixel per second there is nothing to animate.
        if (abs(initialVelocity) <= 1f) return initialVelocity
        var velocityLeft = initialVelocity
        var lastValue = 0f
        AnimationState(initialValue = 0f, initialVelocity = initialVelocity).animateDecay(target.decay) {
            val delta = value - lastValue
            val consumed = scope.scrollBy(delta)
            lastValue = value
            velocityLeft = velocity
            // The scope took less than asked: the content is at its end.
            if (abs(delta - consumed) > 0.5f) cancelAnimation()
        }
        return velocityLeft
    }
}
