/*
 * Replaces a held BlockInfo2 with a new one, cancels the Job held by the old value's entry handle,
 * and returns the new value. Each invoke call builds a fresh instance that carries both values and
 * the caller's continuation, then runs its label-driven steps once.
 */
package app.coroutine

import coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ClearAndSwapLambda(
    arity: Int,
    completion: Continuation<Any?>?
) : coroutines2.SuspendLambda(arity, completion), app.functions.TripleAction {

    var label: Int = 0

    lateinit var current: BlockInfo2

    lateinit var next: BlockInfo2

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any? {

        // A new instance per call leaves this receiver's fields untouched. p3 must be a
        // Continuation, or the cast throws ClassCastException.
        val instance = ClearAndSwapLambda(
            3,
            p3 as Continuation<Any?>
        )

        instance.current = p1 as BlockInfo2
        instance.next = p2 as BlockInfo2

        return instance.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {

        return when (label) {

            0 -> {
                results.ResultChecks.throwOnFailure(result)

                val previous = current
                val updated = next

                current = updated
                // The label moves to 1 before the cancel call, so any later resume only returns
                // current, which already holds the new value.
                label = 1

                // cancels the job held by the replaced value
                (previous.entry.handle as kotlinx.coroutines.Job).cancel(null)

                if (Unit === COROUTINE_SUSPENDED) {
                    COROUTINE_SUSPENDED
                } else {
                    updated
                }
            }

            1 -> {
                results.ResultChecks.throwOnFailure(result)
                current
            }

            else ->
                error("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
