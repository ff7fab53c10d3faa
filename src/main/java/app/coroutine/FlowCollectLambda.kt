/*
 * Collects an upstream CompiledFlow into a KotlinCollectorBridge built from a ContinuationDispatch
 * over the handler, run as a two-argument suspend lambda. invoke makes a fresh copy through
 * create, bound to the caller's continuation, and runs its first step. Label 0 starts collection,
 * label 1 handles the resume after collection suspended, and both paths return Unit.
 */
package app.coroutine

import app.block.DatabaseHandle
import app.block3.ContinuationDispatch
import coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

class FlowCollectLambda(
    val upstream: E7.CompiledFlow,
    val handler: DatabaseHandle,
    completion: Continuation<Any?>?
) : coroutines2.SuspendLambda(2, completion), app.functions.PairAction {

    var coroutineLabel: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(
        completion: Continuation<*>,
        value: Any?
    ): Continuation<Unit> =
        FlowCollectLambda(upstream, handler, completion as Continuation<Any?>) as Continuation<Unit>

    /**
     * The CoroutineScope in p1 is only type-checked by the cast; create ignores its value
     * argument.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as Continuation<*>, p1 as CoroutineScope) as FlowCollectLambda)
            .invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val s = COROUTINE_SUSPENDED

        when (coroutineLabel) {
            0 -> {
                results.ResultChecks.throwOnFailure(result)

                // This is set before collect, so if collect suspends, the resume goes to branch 1
                // rather than starting collection again.
                coroutineLabel = 1
                val cf = E7.KotlinCollectorBridge(
                    ContinuationDispatch(9, handler),
                    kotlin.jvm.internal.Ref.IntRef()
                )
                val res = upstream.collect(cf, this)
                // The inner if turns any result that is not the marker into Unit, so only
                // COROUTINE_SUSPENDED makes this return early.
                if ((if (res !== s) Unit else res) === s)
                    return s
            }
            1 ->
                results.ResultChecks.throwOnFailure(result)
            else ->
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        return Unit
    }
}
