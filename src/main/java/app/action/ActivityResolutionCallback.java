package app.action;

import android.app.Activity;

import app.api.StatusException;
import app.tasks.CompletableTask;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.CancellationException;

/**
 * Completes taskSource once Play services is available, or fails it when resolution cannot
 * continue.
 */
public final class ActivityResolutionCallback extends ErrorResolutionFragment {
   public TaskCompletionSource taskSource;

   public ActivityResolutionCallback(final LifecycleHost hostCallbacks, final GoogleApiAvailability availability) {
      super(hostCallbacks, availability);
   }

   @Override
   public final void cancelPending() {
      // Fails the task so that callers waiting on it are released when the host goes away.
      CancellationException e = new CancellationException("Host activity was destroyed before Google Play services could be made available.");
      this.taskSource.setException(e);
   }

   @Override
   public final void onResolutionError(ConnectionResult result, int requestCode) {
      String message = result.class_;
      String text = message;
      // A ConnectionResult with no message gets a generic one.
      if(message == null) {
         text = "Error connecting to Google Play services";
      }

      TaskCompletionSource source = this.taskSource;
      StatusException exception = new StatusException(new Status(1, result.break_, text, result.catch_, result));
      source.task.setException(exception);
   }

   @Override
   public final void onResolutionResolved() {
      // With no activity, availability cannot be checked, so the task fails with status 8.
      Activity activity = ((LifecycleHost)this.lifecycleHost).getActivity();
      if(activity == null) {
         StatusException exception;
         exception = new StatusException(new Status(8, null));
         this.taskSource.setException(exception);
      } else {
         int code = this.availability.isGooglePlayServicesAvailable(activity);
         // Code 0 means available, and the task succeeds with a null result.
         if(code == 0) {
            this.taskSource.setResult(null);
         } else {
            CompletableTask task = this.taskSource.task;
            boolean complete;
            // Reads the completion flag under the task's lock. A new resolution is started only
            // while the task is still open.
            synchronized(task.lock) {
               complete = task.complete;
            }

            if(!complete) {
               ConnectionResult res = new ConnectionResult(code, null);
               this.startResolution(res, 0);
            }
         }
      }
   }
}
