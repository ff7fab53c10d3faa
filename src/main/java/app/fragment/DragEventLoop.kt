package app.fragment

import geometry.Vector2
import gestures.DragDelta
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The loop that takes [node]'s drag events one by one while its scope lives: moves go to
 * onDelta, a stop's velocity to onStopped, a cancel as a stop with zero velocity. A suspend block
 * of scope and continuation, as CoroutineLauncher.launch takes it.
 */
class DragEventLoop(@JvmField val node: DragNode, @JvmField val completion: Continuation<*>?) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend { run() }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)

    private suspend fun run() {
        for (event in node.dragEvents) {
            when (event) {
                is DragDelta -> node.onDelta(event.delta)
                is DragStopped -> node.onStopped(event.velocity)
                is DragCancelled -> node.onStopped(Vector2.ZERO)
            }
        }
    }
}
