/*
 * Runs owner.checkConfirm as a suspend lambda of two arguments. invoke makes a fresh copy bound to
 * the passed completion through create and starts it. invokeSuspend steps through labels, handing
 * back the suspension marker if checkConfirm suspends and Unit when it is done.
 */
package app.core4

import app.coroutine2.CoroutineSingletons
import app.functions.PairAction
import app.util.ResultKt
import app.coroutines.CoroutineScope
import coroutines.Continuation
import coroutines2.SuspendLambda

class StateCheckLambda(
    val owner: ConfirmListener,
    completion: Continuation<*>?
) : SuspendLambda(2, completion), PairAction {

    var label: Int = 0

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(completion as Continuation<Unit>, scope as CoroutineScope) as StateCheckLambda)
            .invokeSuspend(Unit)
    }

    override fun create(
        completion: Continuation<*>,
        scope: Any?
    ): Continuation<Unit> = StateCheckLambda(owner, completion) as Continuation<Unit>

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultKt.throwOnFailure(result)
                // Setting label to 1 first means the resumed call only rethrows a failure from
                // checkConfirm before returning Unit; any other label throws.
                label = 1
                val outcome = owner.checkConfirm(this as Continuation<Unit>)
                if (outcome === suspended) return suspended
            }
            1 -> ResultKt.throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
