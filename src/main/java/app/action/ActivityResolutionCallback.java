/*
 * Connects a Google Play services error resolution to a TaskCompletionSource. The task succeeds
 * once availability reports 0. It fails with a StatusException when resolution errors or the host
 * has no activity, and with a CancellationException when the host is destroyed. If availability is
 * still non-zero after a resolution, a new resolution starts while the task is open.
 */
package app.action;

import android.app.Activity;

import app.api.StatusException;
import app.tasks.CompletableTask;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.util.concurrent.CancellationException;

public final class ActivityResolutionCallback extends ErrorResolutionFragment {
   /**
    * Must be assigned before any callback runs, since each method below dereferences it without a
    * null check.
    */
   public TaskCompletionSource taskSource;

   public ActivityResolutionCallback(final LifecycleFragment hostCallbacks, final GoogleApiAvailability availability) {
      super(hostCallbacks, availability);
   }

   @Override
   public final void onDestroy() {
      CancellationException e = new CancellationException("Host activity was destroyed before Google Play services could be made available.");
      // trySetException leaves an already completed task unchanged, so destruction after a result
      // has no effect on it.
      this.taskSource.trySetException(e);
   }

   @Override
   public final void onResolutionError(ConnectionResult result, int requestCode) {
      String message = result.getErrorMessage();
      String text = message;
      // Falls back to a fixed message when the result carries none.
      if(message == null) {
         text = "Error connecting to Google Play services";
      }

      TaskCompletionSource source = this.taskSource;
      StatusException exception = new StatusException(new Status(result, text, result.getErrorCode()));
      source.setException(exception);
   }

   @Override
   public final void onResolutionResolved() {
      Activity activity = this.mLifecycleFragment.getLifecycleActivity();
      if(activity == null) {
         StatusException exception;
         // A host without an activity fails the task with status code 8 and no message.
         exception = new StatusException(new Status(8, null));
         this.taskSource.setException(exception);
      } else {
         int code = this.availability.isGooglePlayServicesAvailable(activity);
         if(code == 0) {
            this.taskSource.setResult(null);
         } else {
            // Reads the completion flag (under the task's lock). A new resolution is started only
            // while the task is still open.
            boolean complete = this.taskSource.getTask().isComplete();

            if(!complete) {
               ConnectionResult res = new ConnectionResult(code, null);
               // Request code 0 restarts resolution with the code just reported by the
               // availability check.
               this.startResolution(res, 0);
            }
         }
      }
   }
}
