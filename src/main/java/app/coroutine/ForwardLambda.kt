/*
 * Turns a three-argument suspend action into a two-argument one by fixing its first argument to a
 * ContinuationDispatch. invoke copies the lambda through create, stores p1 as value and runs the
 * copy. Label 0 calls function with argument, value and this continuation. Label 1 handles the
 * resume after that call suspended. Both paths end in Unit, so the action's own result is dropped.
 */
package app.coroutine

import app.block3.ContinuationDispatch
import app.coroutine2.CoroutineSingletons
import app.functions.PairAction
import app.functions.TripleAction
import coroutines.Continuation
import coroutines2.SuspendLambda

class ForwardLambda(
    val function: TripleAction,
    val argument: ContinuationDispatch,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), PairAction {

    var label: Int = 0
    var value: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun create(completion: Continuation<*>, value: Any?): Continuation<Unit> {
        val instance = ForwardLambda(function, argument, completion as Continuation<Any?>)
        // Each copy keeps its own value, so one template instance can serve many calls.
        instance.value = value
        return instance as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as Continuation<*>, p1) as ForwardLambda)
            .invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val s = CoroutineSingletons.COROUTINE_SUSPENDED

        when (label) {
            0 -> {
                results.ResultChecks.throwOnFailure(result)
                val v = value
                label = 1
                if (function.invoke(argument, v, this) === s) return s
            }
            1 -> results.ResultChecks.throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        return Unit
    }
}
