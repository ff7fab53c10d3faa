package drone

import app.functions.Transformer
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Body of a coroutine launched to run [task], a suspend job written as a function of its
 * continuation (AccountActionContinuation): the task runs in the launching coroutine, which
 * resumes when the task finishes. The scope is not passed on; [completion] is unused, a launch
 * gives the coroutine its own.
 */
class SuspendInvoker(
    private val task: Transformer,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> task.invoke(continuation) }
    }
}
