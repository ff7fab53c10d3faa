package flow

import coroutines.Continuation

/**
 * Receives the values of a flow one at a time. emit returns its result, or
 * CoroutineSingletons.COROUTINE_SUSPENDED when it resumes [completion] later.
 */
interface FlowCollector<T> {
    fun emit(value: T, completion: Continuation<Unit>): Any?
}
