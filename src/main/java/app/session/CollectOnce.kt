/*
 * Runs a ProcessBatch for each source value; collectLatest cancels a still-running batch once a
 * newer value arrives.
 */
package app.session

import kotlinx.coroutines.flow.collectLatest

class CollectOnce(
    private val session: ChannelSession
) {

    suspend fun run() {
        session.source.collectLatest { input ->
            ProcessBatch(session).run(input)
        }
    }
}
