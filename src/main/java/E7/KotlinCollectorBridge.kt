package E7

import coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each value of a compiled-form flow on to [downstream], a Kotlin flow collector, counting in
 * [count] the values handed on so far.
 */
class KotlinCollectorBridge(private val downstream: FlowCollector<Any?>, private val count: Ref.IntRef) : CompiledFlowCollector {

    override fun emit(value: Any?, cont: Continuation<*>): Any? {
        count.element++
        val emit: suspend () -> Unit = { downstream.emit(value) }
        return emit.startCoroutineUninterceptedOrReturn(Resumer(cont))
    }

    /** Resumes the compiled-form continuation [cont] when the Kotlin emit resumes. */
    private class Resumer(private val cont: Continuation<*>) : kotlin.coroutines.Continuation<Unit> {
        override val context = EmptyCoroutineContext

        override fun resumeWith(result: Result<Unit>) {
            val failure = result.exceptionOrNull()
            cont.resumeWith(if (failure != null) collections.Failure(failure) else Unit)
        }
    }
}
