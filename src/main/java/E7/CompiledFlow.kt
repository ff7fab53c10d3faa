package E7

import coroutines.Continuation

/**
 * A flow in compiled form: [collect] hands each value to [collector] and returns when the flow ends,
 * or returns the suspension marker and resumes [cont] when it ends.
 */
interface CompiledFlow {
    fun collect(collector: CompiledFlowCollector, cont: Continuation<*>): Any?
}
