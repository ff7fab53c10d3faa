package app.compose

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.StateFlow

/**
 * The recomposer as the snapshot apply observer sees it: under [lock] it queues the changed state
 * objects in [pending] while its state ([stateHolder]) is at least Idle, and [snapshot] gives the
 * waiting work loop to resume, if any.
 */
interface LayoutSnapshot {
    val lock: Any
    val stateHolder: StateFlow<CompositionState>
    val pending: MutableSet<Any>

    /** Works out the state after the queued changes; the work loop's continuation when it should wake. */
    fun snapshot(): CancellableContinuation<Unit>?
}
