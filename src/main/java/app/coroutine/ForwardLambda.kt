package app.coroutine

import app.block3.ContinuationDispatch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ForwardLambda(
    val function: k6.h_2,
    val argument: ContinuationDispatch,
    completion: Continuation<Any?>?
) : d6.a_2(2, completion), k6.g_2 {

    var label: Int = 0
    var value: Any? = null

    /**
     * The second invocation argument is kept on the new copy and forwarded unchanged to the
     * wrapped function.
     */
    @Suppress("UNCHECKED_CAST")
    override fun const_(completion: Continuation<*>, value: Any?): Continuation<*> {
        val instance = ForwardLambda(function, argument, completion as Continuation<Any?>)
        instance.value = value
        return instance
    }

    override fun catch_(p1: Any?, p2: Any?): Any? =
        (const_(p2 as Continuation<*>, p1) as ForwardLambda)
            .import_(Unit)

    override fun import_(result: Any?): Any? {
        val s = COROUTINE_SUSPENDED

        when (label) {
            0 -> {
                V7.e_2.implements_(result)
                val v = value
                // Label moves to 1 before the call so a resumption only checks the result and does
                // not call the function again.
                label = 1
                if (function.try_(argument, v, this) === s) return s
            }
            1 -> V7.e_2.implements_(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        return Unit
    }
}
