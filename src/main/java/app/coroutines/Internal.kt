package app.coroutines

import coroutines.Continuation

/**
 * Resumes [continuation] with [result] (a value, or a Failure). The project's continuations carry
 * no dispatcher of their own, so the resume runs on the calling thread.
 */
fun resumeCancellable(continuation: Continuation<Any?>, result: Any?) {
    continuation.resumeWith(result)
}
