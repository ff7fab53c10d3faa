package E7

import app.functions.PairAction
import coroutines.Continuation

/** Flow functions the compiled-form coroutines call. */
object W_2 {
    /**
     * Collects [flow], invoking [action] with each value and a continuation; returns when the flow
     * ends, or the suspension marker (resuming [cont] when it ends).
     */
    fun this_(flow: ba, action: PairAction, cont: Continuation<*>): Any? =
        flow.for_(ja { value, next -> action.invoke(value, next) }, cont)
}
