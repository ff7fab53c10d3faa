/*
 * Task API call that runs one remote call on a connection and completes a TaskCompletionSource
 * with the outcome. The registration object supplies the RemoteCall, the required features and the
 * flag that shouldRunFor returns. notifyListener records the completer in the notifier's map and
 * attaches a completion listener. onFailure turns a failed status into an ApiException or a
 * ResolvableApiException.
 */
package app.action;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import app.core3.TypedHolder;
import common.AppExecutors;
import com.google.android.gms.tasks.TaskCompletionSource;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class WriteCall extends TaskApiCall {
   public final TaskCompletionSource completer;

   public final SheetAnimationHelper registration;

   public final StatusExceptionMapper tag;

   public WriteCall(int methodId, SheetAnimationHelper registration, TaskCompletionSource completer, StatusExceptionMapper tag) {
      super(methodId);
      this.completer = completer;
      this.registration = registration;
      this.tag = tag;
      if(methodId == 2 && registration.posted) throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
   }

   @Override
   public final void execute(ApiConnection dialogInfo) throws DeadObjectException {
      TaskCompletionSource completer = this.completer;

      try {
         ((RemoteCall) ((SheetAnimationHelper) this.registration.payload).payload).accept(dialogInfo.client, completer);
      } catch (DeadObjectException e) {
         // A dead binder is rethrown without completing the task, unlike other remote errors,
         // which become a failed status.
         throw e;
      } catch (RemoteException e) {
         this.onFailure(TaskApiCall.createStatusFromException(e));
      } catch (RuntimeException e) {
         completer.trySetException(e);
      }
   }

   @Override
   public final Feature[] getRequiredFeatures(ApiConnection dialogInfo) {
      // Features come from registration.owner, which must hold a Feature[] or null for the cast to
      // succeed.
      return (Feature[])this.registration.owner;
   }

   @Override
   public final boolean shouldRunFor(ApiConnection dialogInfo) {
      return this.registration.posted;
   }

   @Override
   public final void notifyListener(TypedHolder notifier, boolean notifyWithSuccess) {
      Map pending = (Map) notifier.secondary;
      TaskCompletionSource completer = this.completer;
      // Records, keyed by this call's completer, whether it should be reported as a success in the
      // notifier's secondary map.
      pending.put(completer, Boolean.valueOf(notifyWithSuccess));
      completer.getTask().addOnCompleteListener(new AppExecutors(5, notifier, completer, false));
   }

   @Override
   public final void onFailure(Status status) {
      // fails fast when no tag was supplied
      this.tag.getClass();
      // A status that carries a resolution becomes a ResolvableApiException, which exposes that
      // resolution; otherwise the result is a plain ApiException.
      ApiException exception = status.getResolution() != null ? new ResolvableApiException(status) : new ApiException(status);
      this.completer.trySetException(exception);
   }

   @Override
   public final void onRuntimeException(RuntimeException e) {
      completer.trySetException(e);
   }
}
