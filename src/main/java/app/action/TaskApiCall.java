/*
 * Base for an API call tied to a client id. Subclasses run it on an ApiConnection, declare
 * required features, decide whether it applies, and handle listener results, failure statuses and
 * runtime exceptions.
 */
package app.action;

import android.os.DeadObjectException;
import android.os.RemoteException;

import app.core3.TypedHolder;

import com.google.android.gms.common.api.Status;

public abstract class TaskApiCall {
   public final int clientId;

   public TaskApiCall(final int clientId) {
      this.clientId = clientId;
   }

   public static Status createStatusFromException(RemoteException exception) {
      String simpleName = exception.getClass().getSimpleName();
      String message = exception.getLocalizedMessage();
      // A DeadObjectException without a message becomes status 19 with text "DeadObjectException:
      // null".
      return new Status(19, simpleName + ": " + message);
   }

   public abstract void execute(ApiConnection connection) throws DeadObjectException;

   public abstract com.google.android.gms.common.Feature[] getRequiredFeatures(ApiConnection connection);

   public abstract boolean shouldRunFor(ApiConnection connection);

   public abstract void notifyListener(TypedHolder holder, boolean flag);

   public abstract void onFailure(Status status);

   public abstract void onRuntimeException(RuntimeException exception);
}
