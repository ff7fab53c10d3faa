package app.scope;

import continuations.ContinuationImpl2;

/**
 * A suspending operation compiled to a state machine: run is called first with the caller's
 * argument and again, with a null argument, from the continuation that saved its state when it
 * resumes. It returns the result, or COROUTINE_SUSPENDED while it waits.
 */
public interface SuspendingOperation {

    Object run(Object argument, ContinuationImpl2 continuation);
}
