/*
 * Takes a CompiledFlowCollector and first emits null to it. It then collects a CatchingFlow
 * through a RunningFoldCollector that joins a shared ObjectRef, the RunningFoldOperation and that
 * collector. State 0 emits, state 1 resumes after that emit, and state 2 resumes after collection
 * finishes. The collector and the ref stay in fields across the first suspension and are cleared
 * once the RunningFoldCollector holds them.
 */
package app.coroutine

import E7.RunningFoldOperation
import coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class PipelineStepLambda(
    val flow: E7.CatchingFlow,
    val sink: RunningFoldOperation,
    completion: Continuation<Any?>?
) : coroutines2.SuspendLambda(2, completion), app.functions.PairAction {

    var state: Int = 0
    var value: Any? = null
    var ref: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null

    @Suppress("UNCHECKED_CAST")
    override fun create(
        completion: Continuation<*>,
        value: Any?
    ): Continuation<Unit> {
        val instance = PipelineStepLambda(flow, sink, completion as Continuation<Any?>)
        instance.value = value
        return instance as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as Continuation<*>, p1 as E7.CompiledFlowCollector) as PipelineStepLambda)
            .invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val s = COROUTINE_SUSPENDED
        val r: kotlin.jvm.internal.Ref.ObjectRef<Any?>?
        val c: E7.CompiledFlowCollector

        when (state) {
            0 -> {
                results.ResultChecks.throwOnFailure(result)
                c = value as E7.CompiledFlowCollector
                // The ref starts as null, the same value just emitted, and this one object is
                // shared with the RunningFoldCollector built below.
                r = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                r.element = null
                value = c
                ref = r
                state = 1
                // Both fields are saved before emit, because a suspension here returns and state 1
                // must reload them.
                if (c.emit(null, this) === s) return s
            }
            1 -> {
                results.ResultChecks.throwOnFailure(result)
                r = ref
                c = value as E7.CompiledFlowCollector
            }
            2 -> {
                results.ResultChecks.throwOnFailure(result)
                return Unit
            }
            else ->
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        // reached right after the first step, or when resumed from it
        val outer = E7.RunningFoldCollector(r!!, sink, c)
        // These are cleared because the RunningFoldCollector now holds both objects, and state 2
        // needs neither.
        value = null
        ref = null

        state = 2
        if (flow.collect(outer, this) === s) return s

        return Unit
    }
}
