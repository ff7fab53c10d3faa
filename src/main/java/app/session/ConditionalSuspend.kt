/*
 * Awaits the session's value through ResumeWaiter, inside the supplied context when one is given.
 */
package app.session

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext

class ConditionalSuspend(
    private val source: CoroutineContext,
    private val session: ChannelSession,
) {

    suspend fun run() {
        // Only switch context when a non-empty one was supplied
        when (source) {

            // The empty context is matched by equality, so ResumeWaiter runs in the caller's own
            // context.
            EmptyCoroutineContext -> {
                ResumeWaiter(session).run()
            }

            else -> withContext(source) {
                // withContext suspends until the wait finishes, then returns to the caller's
                // context.
                ResumeWaiter(session).run()
            }
        }
    }
}
