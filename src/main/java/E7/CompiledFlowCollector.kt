package E7

import coroutines.Continuation

/**
 * A collector of a flow in compiled form: [emit] takes one value and returns when it is handled,
 * or returns the suspension marker and resumes [cont] once it is.
 */
fun interface CompiledFlowCollector {
    fun emit(value: Any?, cont: Continuation<*>): Any?
}
