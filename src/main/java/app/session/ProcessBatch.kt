/*
 * Hands one input to the session's executor, which calls present with it.
 */
package app.session

import app.coroutine.ScopeHolder

class ProcessBatch(
    private val session: ChannelSession
) {

    suspend fun run(input: ScopeHolder) {
        val target = session.session
        // present runs inside this lambda, so its timing is up to executor.
        target.executor.execute(0) {
            target.present(input)
        }
    }
}
