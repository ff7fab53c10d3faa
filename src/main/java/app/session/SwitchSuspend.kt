/*
 * Feeds the session's source into ProcessBatch runs, first switching to the supplied context
 * unless it is empty.
 */
package app.session

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class SwitchSuspend(
    private val source: CoroutineContext,
    private val session: ChannelSession,
) {

    suspend fun run() {
        // Only switch context when a non-empty one was supplied
        when (source) {

            EmptyCoroutineContext -> {
                // This is the same loop CollectOnce runs, kept inline to skip the context switch.
                session.source.collectLatest {
                    ProcessBatch(session).run(it)
                }
            }

            else -> {
                // withContext returns only once the source flow finishes collecting.
                withContext(source) {
                    CollectOnce(session).run()
                }
            }
        }
    }
}
