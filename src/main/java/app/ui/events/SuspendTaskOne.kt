package app.ui.events

import kotlinx.coroutines.CoroutineScope

// Wraps a plain suspend block into a coroutine body that ignores its scope.
fun suspendTaskOne(
    block: suspend () -> Unit,
): suspend CoroutineScope.() -> Unit = {
    block()
}
