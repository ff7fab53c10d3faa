package account

import api.ApiService
import app.coroutine2.CoroutineSingletons
import com.ixdenix.ags.model.Plan
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/**
 * Runs [block] as a coroutine for a hand-written state machine of the project's coroutines
 * (PlanLookupContinuation): the outcome resumes [continuation] (a failure as a failed result,
 * which the machine's throwOnFailure rethrows) and the suspension marker is returned, as a
 * suspending call returns it.
 */
internal fun resumeWhenDone(continuation: coroutines.Continuation<*>, block: suspend () -> Any?): Any? {
    block.startCoroutine(Continuation(EmptyCoroutineContext) { outcome ->
        continuation.resumeWith(outcome.getOrElse { results.ResultChecks.failure(it) })
    })
    return CoroutineSingletons.COROUTINE_SUSPENDED
}

/** [ApiService.fetchPlan] in the continuation-passing form PlanLookupContinuation calls. */
fun ApiService.fetchPlan(plan: Plan, continuation: coroutines.Continuation<*>): Any? =
    resumeWhenDone(continuation) { fetchPlan(plan) }

/** [ApiService.createPlan] in the continuation-passing form PlanLookupContinuation calls. */
fun ApiService.createPlan(plan: Plan, continuation: coroutines.Continuation<*>): Any? =
    resumeWhenDone(continuation) { createPlan(plan) }

/** Collects [flow] to its end for its side effects, resuming [continuation] when it ends. */
fun collectFor(flow: Flow<*>, continuation: coroutines.Continuation<*>): Any? =
    resumeWhenDone(continuation) { flow.collect() }

