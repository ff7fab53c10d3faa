package app.task

import kotlinx.coroutines.CoroutineScope

/** Runs [body] as the body of a coroutine. */
class TaskInvoker(private val body: suspend () -> Unit) {
    /**
     * The scope is unused; the body runs directly in the caller's coroutine.
     */
    suspend fun invoke(scope: CoroutineScope) {
        body()
    }
}
