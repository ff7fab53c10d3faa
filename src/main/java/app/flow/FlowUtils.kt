/*
 * Helpers for running a flow block with a coroutine context's thread-local elements installed for
 * the duration of the call, plus shared constants and a buffering shortcut.
 */
package app.flow

import app.dispatch2.SpanTracker
import app.functions.PairAction
import app.scopes.restoreThreadContext
import app.scopes.updateThreadContext
import coroutines.CoroutineContext
import coroutines.Continuation
import coroutines.EmptyContext
import app.dispatch.CollectableFlow

object FlowUtils {
    val EMPTY_ARRAY = arrayOfNulls<Continuation<*>>(0)

    val NULL_TOKEN = SpanTracker("NULL", 2)

    fun withContext(
        context: CoroutineContext,
        countOrElement: Any?,
        oldValue: Any?,
        block: PairAction,
        frame: Continuation<*>,
    ): Any? {
        // The thread context is restored in finally, so it is undone even when block throws. Block
        // receives countOrElement and frame wrapped together with context.
        val oldState = updateThreadContext(context, oldValue)
        try {
            val newContinuation = OptimizeSetting(frame, context)
            return block.invoke(countOrElement, newContinuation)
        } finally {
            restoreThreadContext(context, oldState)
        }
    }

    /**
     * Any defaults not overridden are passed on to upstream.buffer as they are.
     */
    fun buffer(
        upstream: ItemHolder,
        context: CoroutineContext = EmptyContext,
        capacity: Int = -3,
        onBufferOverflow: Int = 1
    ): CollectableFlow = upstream.buffer(context, capacity, onBufferOverflow)
}
