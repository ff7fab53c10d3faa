package coroutines.core;

import coroutines.CoroutineContext;

/**
 * Decides where a resumed coroutine runs: dispatch hands the resume (a DispatchedTask) to the
 * dispatcher's thread(s); a dispatcher that needs no dispatch lets the resuming thread run it.
 */
public abstract class CoroutineDispatcher {

    /** Whether resumes go through dispatch; false resumes on the calling thread (unconfined). */
    public boolean isDispatchNeeded() {
        return true;
    }

    /** Runs block, a resume in context, on this dispatcher's thread(s). */
    public abstract void dispatch(CoroutineContext context, Runnable block);
}
