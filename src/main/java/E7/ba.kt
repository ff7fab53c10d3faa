package E7

import coroutines.Continuation

/**
 * A flow in compiled form: [for_] hands each value to [collector] and returns when the flow ends,
 * or returns the suspension marker and resumes [cont] when it ends.
 */
interface ba {
    fun for_(collector: ja, cont: Continuation<*>): Any?
}
