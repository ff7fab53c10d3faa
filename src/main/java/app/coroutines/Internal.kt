package app.coroutines

import app.dispatch2.SpanTracker
import app.functions.PairAction
import app.scopes.ThreadContextElement
import coroutines.Continuation
import coroutines.CoroutineContext

/**
 * Resumes [continuation] with [result] (a value, or a Failure). The project's continuations carry
 * no dispatcher of their own, so the resume runs on the calling thread.
 */
fun resumeCancellable(continuation: Continuation<Any?>, result: Any?) {
    continuation.resumeWith(result)
}

/** Marks a DispatchedContinuation that has no state pending (kotlinx's UNDEFINED symbol). */
@JvmField
val UNDEFINED = SpanTracker("UNDEFINED", 2)

/**
 * What [updateThreadContext] needs for [context] on each resume (kotlinx's threadContextElements):
 * the only thread context element, or else their count.
 */
fun initialize(context: CoroutineContext): Any = context.fold(0, PairAction { countOrElement, element ->
    if (element !is ThreadContextElement) return@PairAction countOrElement
    val count = countOrElement as? Int ?: 1
    if (count == 0) element else count + 1
})
