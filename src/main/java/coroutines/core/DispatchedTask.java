package coroutines.core;

import app.coroutines.CoroutineLauncher;
import app.coroutines.DispatchedContinuation;
import app.scopes.ThreadContextKt;

import coroutines.Continuation;
import coroutines.CoroutineContext;

import java.util.concurrent.CancellationException;

/**
 * A resume handed to a dispatcher: run takes the pending state once and resumes the continuation
 * the delegate (a DispatchedContinuation) wraps with it, inside that continuation's thread context.
 */
public abstract class DispatchedTask implements Runnable {
    /** 0 (atomic): the resume runs even if the coroutine's job was cancelled meanwhile. */
    public int resumeMode;

    public DispatchedTask(int resumeMode) {
        this.resumeMode = resumeMode;
    }

    public abstract Continuation getDelegate();

    public abstract Object takeState();

    public abstract void cancelCompletedResult(Object takenState, CancellationException cause);

    @Override
    public final void run() {
        Throwable fatal = null;
        try {
            DispatchedContinuation delegate = (DispatchedContinuation) getDelegate();
            CoroutineContext context = delegate.continuation.getContext();
            Object oldState = ThreadContextKt.updateThreadContext(context, delegate.countOrElement);
            try {
                delegate.continuation.resumeWith(CoroutineLauncher.toResult(takeState()));
            } finally {
                ThreadContextKt.restoreThreadContext(context, oldState);
            }
        } catch (Throwable e) {
            fatal = e;
        }
        handleException(fatal, null);
    }

    /**
     * An exception thrown by the coroutine machinery itself (not by the coroutine, whose failures
     * its continuation gets): goes to the thread's uncaught exception handler.
     */
    public final void handleException(Throwable exception, Throwable finallyException) {
        if (exception == null && finallyException == null) {
            return;
        }
        if (exception != null && finallyException != null) {
            exception.addSuppressed(finallyException);
        }
        Throwable cause = exception != null ? exception : finallyException;
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread,
                new Error("Fatal exception in coroutines machinery for " + this, cause));
    }
}
