package app.coroutine

import app.block.DatabaseHandle
import app.block3.ContinuationDispatch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Suspend lambda state machine of arity two: each run builds a fresh copy bound to its
 * continuation, then steps through the labels on resume.
 */
class FlowCollectLambda(
    val upstream: E7.ba,
    val handler: DatabaseHandle,
    completion: Continuation<Any?>?
) : d6.a_2(2, completion), k6.g_2 {

    var coroutineLabel: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun const_(
        completion: Continuation<*>,
        value: Any?
    ): Continuation<*> =
        FlowCollectLambda(upstream, handler, completion as Continuation<Any?>)

    override fun catch_(p1: Any?, p2: Any?): Any? =
        (const_(p2 as Continuation<*>, p1 as B7.r_2) as FlowCollectLambda)
            .import_(Unit)

    override fun import_(result: Any?): Any? {
        val s = COROUTINE_SUSPENDED

        // Label 0 starts collection; label 1 is resumption after the upstream call suspended; any
        // other label means resume came before invoke.
        when (coroutineLabel) {
            0 -> {
                V7.e_2.implements_(result)

                // Set before the call so a resumption lands in label 1 instead of collecting a
                // second time.
                coroutineLabel = 1
                val cf = E7.M_2(
                    ContinuationDispatch(9, handler),
                    kotlin.jvm.internal.m_2()
                )
                val res = upstream.for_(cf, this)
                // Only a suspended marker is passed back to the caller; any other result falls
                // through to return Unit.
                if ((if (res !== s) Unit else res) === s)
                    return s
            }
            1 ->
                V7.e_2.implements_(result)
            else ->
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        return Unit
    }
}
