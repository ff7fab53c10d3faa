package E7

import app.coroutine2.CoroutineSingletons
import coroutines.Continuation
import coroutines2.Tag
import kotlin.jvm.internal.Ref

/**
 * The collector of a running fold: each value becomes [operation] of the accumulator held in [ref]
 * and the value; the new accumulator is stored in [ref] and handed on to [downstream].
 */
class RunningFoldCollector(private val ref: Ref.ObjectRef<Any?>, private val operation: RunningFoldOperation, private val downstream: CompiledFlowCollector) : CompiledFlowCollector {

    override fun emit(value: Any?, cont: Continuation<*>): Any? = Frame(value, cont).invokeSuspend(Unit)

    private inner class Frame(val value: Any?, completion: Continuation<*>) : Tag(completion) {
        var label = 0

        override fun invokeSuspend(result: Any?): Any? {
            var accumulator = result
            when (label) {
                0 -> {
                    results.ResultChecks.throwOnFailure(result)
                    label = 1
                    accumulator = operation.invoke(ref.element, value, this)
                    if (CoroutineSingletons.isSuspended(accumulator)) return accumulator
                }
                1 -> failIf(result)
                2 -> {
                    failIf(result)
                    return Unit
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ref.element = accumulator
            label = 2
            val outcome = downstream.emit(accumulator, this)
            return if (CoroutineSingletons.isSuspended(outcome)) outcome else Unit
        }
    }
}

/** Rethrows the exception a continuation was resumed with. */
internal fun failIf(result: Any?) {
    if (result is collections.Failure) throw result.exception
    results.ResultChecks.throwOnFailure(result)
}
