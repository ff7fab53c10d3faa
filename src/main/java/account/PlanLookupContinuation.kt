/*
 * Runs one of three suspending tasks for a Plan, chosen by caseIndex: fetching it through the
 * service, creating it through the service, or collecting the block flow for its local block.
 * invoke makes a new instance with the given completion and the same case, then starts it with
 * Unit. invokeSuspend is a two-state machine on label. In state 0 it checks the incoming result,
 * sets label to 1 and makes the suspending call, returning the suspended marker if that call
 * suspends. A later resume enters state 1. Cases 0 and 1 return the resulting plan's planId, and
 * case 2 returns Unit.
 */
package account

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import repository.BlockRepository
import com.ixdenix.ags.model.Plan

class PlanLookupContinuation(val plan: Plan, completion: coroutines.Continuation<*>?, val caseIndex: Int) : coroutines2.SuspendLambda(1, completion), (Any?) -> Any? {
    /**
     * Holds 0 before the suspending call and 1 after it, and any other value ends in
     * IllegalStateException.
     */
    var label = 0
    override fun invokeSuspend(result: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val label = this.label
                var result = result
                val suspendedResult = app.coroutine2.CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        results.ResultChecks.throwOnFailure(result)
                        val service = DroneApiRepository.service
                        // label is advanced before the call so that a resume after suspension
                        // enters state 1 instead of fetching again.
                        this.label = 1
                        result = service.fetchPlan(plan, this)
                        if (result === suspendedResult) return suspendedResult
                    }
                    1 -> results.ResultChecks.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached straight from state 0 or on resume in state 1, where result holds the
                // value resumed with, and the cast fails if that is not a Plan.
                return (result as Plan).planId
            }

            1 -> {
                val label = this.label
                var result = result
                val suspendedResult = app.coroutine2.CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        results.ResultChecks.throwOnFailure(result)
                        val service = DroneApiRepository.service
                        this.label = 1
                        // Mirrors case 0 but with createPlan, so the new plan's planId is
                        // returned.
                        result = service.createPlan(plan, this)
                        if (result === suspendedResult) return suspendedResult
                    }
                    1 -> results.ResultChecks.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return (result as Plan).planId
            }

            else -> {
                val label = this.label
                val suspendedResult = app.coroutine2.CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        results.ResultChecks.throwOnFailure(result)
                        val localBlockId = plan.localBlockId
                        // Builds the flow for the plan's local block (flow of loadBlockPlanSuspend,
                        // errors to BlockSuspendLambda 3/4), moves it to the IO dispatcher and collects it
                        val blockFlow = BlockRepository.blockFlow(localBlockId).flowOn(Dispatchers.IO)
                        this.label = 1
                        // Only a comparison with the suspended marker is made on collectFor's
                        // return value, which is otherwise dropped.
                        if (collectFor(blockFlow, this) === suspendedResult) return suspendedResult
                    }
                    1 -> results.ResultChecks.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }

    override fun invoke(p1: Any?): Any? {
        val completion  = p1 as coroutines.Continuation<*>

        when (caseIndex) {
            // Each invoke gets a new instance, so label starts at 0, and any caseIndex other than
            // 0 or 1 maps to 2.
            0 -> 	return PlanLookupContinuation(plan, completion, 0).invokeSuspend(Unit)
            1 -> 	return PlanLookupContinuation(plan, completion, 1).invokeSuspend(Unit)
            else ->
                return PlanLookupContinuation(plan, completion, 2).invokeSuspend(Unit)
        }
    }
}
