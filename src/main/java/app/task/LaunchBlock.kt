/*
 * Wraps a suspending body as a coroutine-scope block that ignores its scope.
 */
package app.task

import kotlinx.coroutines.CoroutineScope

class LaunchBlock(private val body: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        body()
    }
}
