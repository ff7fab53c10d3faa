package tasks;

import app.tasks.CompletableTask;

/**
 * The producer side of a task: completes its task once, with a result or an exception. It is a
 * Play services TaskCompletionSource (getTask() is that library's task, for the callers that
 * listen through it) and also keeps the project's own view of the same completion in task
 * (reachable as if_ too), whose lock and complete flag callers read. The set* methods throw when
 * the task is already complete; the try* methods (also named for_ for exceptions and new_ for
 * results) return false instead.
 */
public class TaskCompletionSource extends com.google.android.gms.tasks.TaskCompletionSource<Object> {

    public final CompletableTask task = new CompletableTask();

    /** The same task as task. */
    public final CompletableTask if_ = task;

    public TaskCompletionSource() {
        // The library's task completes the same way as task, whichever way task is completed.
        task.addOnCompleteListener(t -> {
            Exception e = t.getException();
            if (e != null) {
                TaskCompletionSource.super.trySetException(e);
            } else if (!t.isCanceled()) {
                TaskCompletionSource.super.trySetResult(t.getResult());
            }
        });
    }

    @Override
    public void setResult(Object result) {
        task.setResult(result);
    }

    @Override
    public void setException(Exception e) {
        task.setException(e);
    }

    @Override
    public boolean trySetResult(Object result) {
        return task.trySetResult(result);
    }

    @Override
    public boolean trySetException(Exception e) {
        return task.trySetException(e);
    }

    /** Completes the task with result (throws when it is already complete). */
    public void if_(Object result) {
        setResult(result);
    }

    /** Fails the task with e unless it is already complete. */
    public boolean for_(Exception e) {
        return trySetException(e);
    }

    /** Completes the task with result unless it is already complete. */
    public boolean new_(Object result) {
        return trySetResult(result);
    }
}
