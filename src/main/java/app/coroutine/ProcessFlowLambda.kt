/*
 * Collects a CompiledFlow by passing CompiledFlows.collect a ForwardLambda. That lambda calls the
 * three-argument action with a ContinuationDispatch that wraps the FlowHost given as p1. create
 * keeps that host in the result field, and label 0 uses it to build the dispatch. Label 1 runs
 * only after the collect call has suspended and resumed.
 */
package app.coroutine

import app.block3.ContinuationDispatch
import coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ProcessFlowLambda(
    val flow: E7.CompiledFlow,
    val lambda: app.functions.TripleAction,
    completion: Continuation<Any?>?
) : coroutines2.SuspendLambda(2, completion), app.functions.PairAction {

    var label: Int = 0
    /**
     * This field holds the FlowHost, not a coroutine result. The invokeSuspend parameter shadows
     * it, which is why the code reads this.result.
     */
    var result: Any? = null

    override fun create(
        completion: Continuation<*>,
        value: Any?
    ): Continuation<Unit> =
        ProcessFlowLambda(flow, lambda, completion as Continuation<Any?>)
            .apply { this.result = value } as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as Continuation<*>, p1 as FlowHost) as ProcessFlowLambda).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val s = COROUTINE_SUSPENDED

        when (label) {

            0 -> {
                results.ResultChecks.throwOnFailure(result)

                val dispatch = ContinuationDispatch(this.result as FlowHost)
                // A null completion is enough here, because ForwardLambda.invoke makes a copy
                // through create each time it is called.
                val forward = ForwardLambda(lambda, dispatch, null)

                label = 1
                if (E7.CompiledFlows.collect(flow, forward, this) === s) return s
            }

            1 ->
                results.ResultChecks.throwOnFailure(result)

            else ->
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        return Unit
    }
}
