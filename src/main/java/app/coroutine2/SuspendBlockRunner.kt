@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutine2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class SuspendBlockRunner<R>(completion: Continuation<Any?>, private val receiver: R,
                            private val block: (R, Continuation<Any?>) -> Any?) : RestrictedContinuationImpl(completion) {

    // 0: block not started yet, 1: block started, 2: completed
    private var label = 0

    /**
     * Called once to start the block and once more if it suspends and resumes; a further call
     * throws. If block returns without suspending, its value is the result directly.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow() // just rethrow exception if it is there
                block(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow() // value the suspended block resumed with
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
