package util

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** Launches [block] on [context]; a failure is logged instead of reaching the scope's handler. */
fun CoroutineScope.launchSafe(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    launch(context) {
        try {
            block()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.w("launchSafe", "task failed", e)
        }
    }

/** Launches [block] on [context]; on a failure the error is logged and [onError] runs. */
fun CoroutineScope.launchCatching(
    context: CoroutineContext,
    block: suspend () -> Unit,
    onError: (Throwable) -> Unit,
): Job =
    launch(context) {
        try {
            block()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.w("launchCatching", "task failed", e)
            onError(e)
        }
    }
