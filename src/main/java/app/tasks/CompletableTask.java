/*
 * Implements a one-shot task. Exactly one of trySetResult, trySetException or trySetCanceled
 * succeeds under lock, and it then drains the listeners queued in pending. whenComplete queues
 * each listener while the task is incomplete, wrapped so it runs on its executor when one is
 * given, or runs it at once after completion. getResult reports failure or cancelation by
 * throwing, so callers check isSuccessful first or use listeners. The Activity overloads ignore
 * the activity and act like the unscoped ones.
 */
package app.tasks;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The task a tasks.TaskCompletionSource completes: it completes once, with a result or an
 * exception, and then runs its listeners (those added later run at once). Listeners without an
 * executor run on the thread that completes the task (or adds them).
 */
public final class CompletableTask extends Task<Object> {

    /** Guards complete, result and exception. */
    public final Object lock = new Object();

    /**
     * Set by whichever completion call wins first; every later completion attempt sees it under
     * lock and returns false.
     */
    public boolean complete;
    public boolean canceled;
    private Object result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    // ---------------------------------------------------------------- completion

    public void setResult(Object value) {
        // Completing twice is an error here, whereas trySetResult just reports false.
        if (!trySetResult(value)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception e) {
        if (!trySetException(e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetResult(Object value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
        }
        // Listeners run after the lock is released, so a listener on another executor can read the
        // task's state without waiting on this thread.
        runPending();
        return true;
    }

    public boolean trySetException(Exception e) {
        // isSuccessful and getResult treat exception == null as success, so a null failure would
        // read as a successful null result.
        if (e == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = e;
        }
        runPending();
        return true;
    }

    /** Fails the task with e unless it is already complete. */
    public boolean if_(Exception e) {
        return trySetException(e);
    }

    public boolean trySetCanceled() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            // A canceled task keeps exception null, so getResult throws IllegalStateException
            // instead of RuntimeExecutionException, and failure listeners skip it.
            canceled = true;
        }
        runPending();
        return true;
    }

    private void runPending() {
        List<Runnable> run;
        synchronized (lock) {
            // The queue is copied and cleared under the lock so each listener runs once. Once
            // complete is set, no listener is added to pending, so this drain is final.
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : run) {
            r.run();
        }
    }

    private void whenComplete(Executor executor, Runnable action) {
        // With an executor, the queued or immediate run only hands the action to executor.execute,
        // so the listener runs on that executor's thread.
        Runnable r = executor == null ? action : () -> executor.execute(action);
        synchronized (lock) {
            // Checking complete and adding under the same lock as completion means a listener is
            // either queued before runPending copies the list or sees complete and runs now; it is
            // never dropped.
            if (!complete) {
                pending.add(r);
                return;
            }
        }
        r.run();
    }

    // ---------------------------------------------------------------- Task

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // A cancel or a failure both leave this false, even though complete is true.
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new IllegalStateException("Task was canceled");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public <X extends Throwable> Object getResult(Class<X> type) throws X {
        synchronized (lock) {
            // An exception of the requested type is rethrown as itself; for example, an
            // IOException with type IOException.class is thrown bare. Any other exception falls
            // through to getResult and arrives wrapped in RuntimeExecutionException.
            if (exception != null && type.isInstance(exception)) {
                throw type.cast(exception);
            }
        }
        return getResult();
    }

    @Override
    public Task<Object> addOnCompleteListener(OnCompleteListener<Object> listener) {
        return addOnCompleteListener((Executor) null, listener);
    }

    @Override
    public Task<Object> addOnCompleteListener(Activity activity, OnCompleteListener<Object> listener) {
        return addOnCompleteListener((Executor) null, listener);
    }

    @Override
    public Task<Object> addOnCompleteListener(Executor executor, OnCompleteListener<Object> listener) {
        whenComplete(executor, () -> listener.onComplete(this));
        return this;
    }

    @Override
    public Task<Object> addOnSuccessListener(OnSuccessListener<? super Object> listener) {
        return addOnSuccessListener((Executor) null, listener);
    }

    @Override
    public Task<Object> addOnSuccessListener(Activity activity, OnSuccessListener<? super Object> listener) {
        return addOnSuccessListener((Executor) null, listener);
    }

    @Override
    public Task<Object> addOnSuccessListener(Executor executor, OnSuccessListener<? super Object> listener) {
        whenComplete(executor, () -> {
            // The action runs on any completion but forwards the result only on success, so a
            // failed or canceled task never reaches onSuccess.
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    @Override
    public Task<Object> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener((Executor) null, listener);
    }

    @Override
    public Task<Object> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener((Executor) null, listener);
    }

    @Override
    public Task<Object> addOnFailureListener(Executor executor, OnFailureListener listener) {
        whenComplete(executor, () -> {
            Exception e = getException();
            // Cancelation sets no exception, so failure listeners are called only for
            // trySetException.
            if (e != null) {
                listener.onFailure(e);
            }
        });
        return this;
    }
}
