package app.flow

import app.functions.TripleAction
import flow.FlowCollector
import coroutines.Continuation

/** Function reference to the collector's `emit`, called with a value and a continuation. */
object EmitReference : kotlin.jvm.internal.FunctionReferenceImpl(3, FlowCollector::class.java, "emit",
    "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    TripleAction {

    /**
     * Casts are unchecked: p1 must be a FlowCollector and p3 a Continuation, or ClassCastException
     * follows.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return (p1 as FlowCollector<Any?>).emit(p2, p3 as Continuation<Unit>)
    }
}
