package app.core4

import coroutines.Continuation

/**
 * Owner of a confirmation that StateAwaitLambda and StateCheckLambda run once. Each call takes the
 * caller's continuation and returns its result, or CoroutineSingletons.COROUTINE_SUSPENDED when it
 * resumes the caller later.
 */
interface ConfirmListener {
    fun awaitConfirm(completion: Continuation<Unit>): Any?

    fun checkConfirm(completion: Continuation<Unit>): Any?
}
