package app.breakpoint

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the given suspend block inside a coroutine scope.
 */
class SuspendAction(val block: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is ignored; the block runs as is.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        block()
    }

}
