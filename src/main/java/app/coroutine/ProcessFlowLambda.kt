package app.coroutine

import app.block3.ContinuationDispatch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ProcessFlowLambda(
    val flow: E7.ba,
    val lambda: k6.h_2,
    completion: Continuation<Any?>?
) : d6.a_2(2, completion), k6.g_2 {

    var label: Int = 0
    var result: Any? = null

    override fun const_(
        completion: Continuation<*>,
        value: Any?
    ): Continuation<*> =
        ProcessFlowLambda(flow, lambda, completion as Continuation<Any?>)
            .apply { this.result = value }

    override fun catch_(p1: Any?, p2: Any?): Any? =
        (const_(p2 as Continuation<*>, p1 as FlowHost) as ProcessFlowLambda).import_(Unit)

    override fun import_(result: Any?): Any? {
        val s = COROUTINE_SUSPENDED

        when (label) {

            0 -> {
                V7.e_2.implements_(result)

                // The saved argument must be a FlowHost; any other type fails the cast here.
                val dispatch = ContinuationDispatch(this.result as FlowHost)
                val forward = ForwardLambda(lambda, dispatch, null)

                label = 1
                // The forwarding lambda gets no completion of its own; it is driven through the
                // flow call with this continuation.
                if (E7.W_2.this_(flow, forward, this) === s) return s
            }

            1 ->
                V7.e_2.implements_(result)

            else ->
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        return Unit
    }
}
