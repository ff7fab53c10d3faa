@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutine2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Same state machine as SuspendBlockRunner, but this continuation carries the given context into
 * ContinuationImpl instead of running restricted.
 */
class SuspendBlockWithReceiver<R>(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: (R, Continuation<Any?>) -> Any?,
    private val receiver: R
) : ContinuationImpl(completion, context) {

    // 0: block not started yet, 1: block started, 2: completed
    private var label = 0

    override fun invokeSuspend(param: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                param.getOrThrow() // just rethrow exception if it is there
                // Passing this continuation means a later resume re-enters invokeSuspend with
                // label 1 and returns the resumed value.
                block(receiver, this@SuspendBlockWithReceiver)
            }
            1 -> {
                label = 2
                param.getOrThrow() // value the suspended block resumed with
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
