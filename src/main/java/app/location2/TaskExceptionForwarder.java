/*
 * OnCompleteListener that, when a Task finishes without success, copies the task's exception into
 * a TaskCompletionSource. A successful task leaves the source untouched.
 */
package app.location2;

import java.util.Objects;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskExceptionForwarder implements OnCompleteListener
{
    public final TaskCompletionSource completionSource;

    public TaskExceptionForwarder(TaskCompletionSource completionSource)
    {
        this.completionSource = completionSource;
    }

    @Override
    public final void onComplete(Task task)
    {
        if (!task.isSuccessful())
        {
            Exception result = task.getException();
            // If an unsuccessful task reports no exception, this throws NullPointerException
            // instead of passing null to setException.
            Objects.requireNonNull(result);
            this.completionSource.setException(result);
        }
    }
}
