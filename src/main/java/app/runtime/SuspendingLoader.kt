package app.runtime

import app.ui.Gate
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SuspendingLoader : Gate {
    var continuation: Continuation<Unit>? = null
    var resumed: Boolean = false

    /** Suspends the caller until it is resumed, then resumes the caller that was waiting before it. */
    suspend fun await() {
        if (resumed) {
            return
        }
        val previous = continuation
        suspendCoroutine<Unit> { continuation = it }
        previous?.resume(Unit)
    }
}
