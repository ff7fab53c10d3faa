/*
 * Runs a blocking piece of work under one permit of a shared semaphore, so its permit count caps
 * how many callers run at once.
 */
package image.loader

import app.dispatch2.FunctionAdapter
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import request.ContextHolder

class SemaphoreAcquirer(
    val scope: ResourceBase,
    val request: ContextHolder,
    val semaphore: Semaphore,
    val sampledSize: Int
) {

    suspend fun awaitResult(): DrawableResult {
        // One permit is held while the work runs
        this.semaphore.acquire()
        try {
            // EmptyCoroutineContext adds nothing to the caller's context, and runInterruptible
            // interrupts the blocking call if the coroutine is cancelled.
            return runInterruptible(
                EmptyCoroutineContext,
                FunctionAdapter(17, this@SemaphoreAcquirer)::invoke
            ) as DrawableResult
        } finally {
            // Release sits in finally so the permit comes back on success, failure or
            // cancellation.
            this.semaphore.release()
        }
    }
}
