package E7

import app.functions.PairAction
import coroutines.Continuation

/** Flow functions the compiled-form coroutines call. */
object CompiledFlows {
    /**
     * Collects [flow], invoking [action] with each value and a continuation; returns when the flow
     * ends, or the suspension marker (resuming [cont] when it ends).
     */
    fun collect(flow: CompiledFlow, action: PairAction, cont: Continuation<*>): Any? =
        flow.collect(CompiledFlowCollector { value, next -> action.invoke(value, next) }, cont)
}
