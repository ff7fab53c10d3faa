package tasks;

import app.tasks.CompletableTask;

/**
 * The producer side of a task: completes its task once, with a result or an exception. It is a
 * Play services TaskCompletionSource (getTask() is that library's task, for the callers that
 * listen through it) and also keeps the project's own view of the same completion in task,
 * whose lock and complete flag callers read. The set* methods throw when the task is already
 * complete; the try* methods return false instead.
 */
public class TaskCompletionSource extends com.google.android.gms.tasks.TaskCompletionSource<Object> {

    public final CompletableTask task = new CompletableTask();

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
}
