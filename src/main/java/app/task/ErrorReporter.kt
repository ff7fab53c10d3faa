/*
 * Runs a suspending body. If it throws, prints the stack trace and passes the error's text to the
 * reporter.
 */
package app.task

import kotlinx.coroutines.CoroutineScope

class ErrorReporter(
    private val body: suspend () -> Unit,
    private val reporter: suspend (String) -> Unit,
) {
    suspend fun invoke(scope: CoroutineScope) {
        try {
            body()
        } catch (error: Throwable) {
            error.printStackTrace()
            reporter(error.toString())
        }
    }
}
