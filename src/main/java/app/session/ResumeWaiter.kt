/*
 * Suspends the caller until the session's awaitValue returns.
 */
package app.session

class ResumeWaiter(
    private val session: ChannelSession
) {

    suspend fun run() {
        session.awaitValue()
    }
}
