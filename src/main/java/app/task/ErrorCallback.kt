/*
 * Cancellation handler for a pending wait: it cancels the given continuation with no cause and
 * does not use the throwable it receives.
 */
package app.task

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellableContinuation

// Cancellation handler for a pending wait.
class ErrorCallback(private val continuation: CancellableContinuation<Any?>, private val kind: Int) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(it: Throwable?): Unit {
        // Kind 0 and every other kind do the same thing.
        when (kind) {
            0 -> continuation.cancel(null)
            else -> continuation.cancel(null)
        }
    }
}
