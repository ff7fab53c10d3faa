/*
 * Task API call that either registers a listener (mode 0, built from an ApiRegistration) or
 * unregisters one (mode 1, built from a TaggedKey), and completes the given TaskCompletionSource.
 * execute runs executeRegistration and maps its failures onto the task. The connection's
 * registrations map links the two modes: registering stores the ApiRegistration under its listener
 * key, and unregistering removes it by that key.
 */
package app.action;

import api.ListenerHolder;
import app.connection.ConnectionCallbacks;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.internal.RemoteCall;
import app.core.UpgradeRequest;
import app.core3.TypedHolder;
import app.events.Emitter;
import com.google.android.gms.tasks.TaskCompletionSource;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

public final class RegisterCall extends TaskApiCall {
   public final TaskCompletionSource completer;
   /**
    * 0 for register, 1 for unregister; each switch below branches on it.
    */
   public int mode;

   /**
    * An ApiRegistration in mode 0 or a TaggedKey in mode 1.
    */
   public Object target;

   /**
    * Sets only the version and completer; the other two constructors call it and then fill in mode
    * and target.
    */
   public RegisterCall(int taskApiVersion, TaskCompletionSource completer) {
      super(taskApiVersion);
      this.completer = completer;
   }

   public RegisterCall(TaggedKey key, TaskCompletionSource completer) {
      this(4, completer);
      this.mode = 1;
      this.target = key;
   }

   public RegisterCall(ApiRegistration registration, TaskCompletionSource completer) {
      this(3, completer);
      this.mode = 0;
      this.target = registration;
   }

   @Override
   public final void notifyListener(TypedHolder notifier, boolean notifyWithSuccess) {
      int mode = this.mode;
   }

   private final void notifyWithSuccess(TypedHolder notifier, boolean success) {
   }

   private final void notifyWithFailure(TypedHolder notifier, boolean success) {
   }

   @Override
   public final void execute(ApiConnection dialogInfo) throws DeadObjectException {

      try{
         executeRegistration(dialogInfo);
      }catch(DeadObjectException e){
         // DeadObjectException extends RemoteException, so it must be caught first; it fails the
         // task and is then rethrown to the caller.
         onFailure(TaskApiCall.createStatusFromException(e));
         throw e;
      }catch(RemoteException e){
         onFailure(TaskApiCall.createStatusFromException(e));
      }catch(RuntimeException e){
         // Runtime errors from the remote call go straight onto the task without being wrapped in
         // ApiException.
         completer.trySetException(e);
      }

   }

   @Override
   public final Feature[] getRequiredFeatures(ApiConnection dialogInfo) {
      switch (this.mode) {
         case 0: {
            // fails fast when the registration has no listener registration
            ((ApiRegistration) this.target).listenerRegistration.getClass();
            return null;
         }
         default: {
            ApiRegistration registration = (ApiRegistration) dialogInfo.registrations.get((TaggedKey) this.target);
            return null;
         }
      }
   }

   @Override
   public final boolean shouldRunFor(ApiConnection dialogInfo) {
      switch (this.mode) {
         case 0: {
            // fails fast when the registration has no listener registration
            ((ApiRegistration) this.target).listenerRegistration.getClass();
            return true;
         }
         default:
            // An unregister runs only while the key is still registered on this connection.
            return (ApiRegistration) dialogInfo.registrations.get((TaggedKey) this.target) != null;
      }
   }

   @Override
   public final void onFailure(Status status) {
      // Wraps the status so task listeners receive an ApiException.
      ApiException exception = new ApiException(status);
      this.completer.trySetException(exception);
   }

   public final void executeRegistration(ApiConnection info) throws RemoteException {
      switch (this.mode) {
         case 0: {
            Emitter registration = ((ApiRegistration) this.target).listenerRegistration;
            ConnectionCallbacks client = info.client;
            TaskCompletionSource completer = this.completer;
            ((RemoteCall) ((UpgradeRequest) registration.call).remoteCall).accept(client, completer);
            TaggedKey key = (TaggedKey) ((ListenerHolder) ((ApiRegistration) this.target).listenerRegistration.holder).key;
            // A listener holder with no key is registered remotely but not tracked, so an
            // unregister by key will not find it later.
            if (key != null) {
               info.registrations.put(key, (ApiRegistration) this.target);
            }
            return;
         }
         default: {
            // Removes the entry first, so a repeated unregister of the same key finds nothing and
            // completes with false.
            ApiRegistration registration = (ApiRegistration) info.registrations.remove((TaggedKey) this.target);
            TaskCompletionSource completer = this.completer;
            if (registration != null) {
               ((RemoteCall) ((UpgradeRequest) registration.registrationClearer.unregisterCall).consumer).accept(info.client, completer);
               ListenerHolder holder = (ListenerHolder) registration.listenerRegistration.holder;
               // Clears the holder so it no longer references the listener or its key.
               holder.listener = null;
               holder.key = null;
            } else {
               completer.trySetResult(Boolean.FALSE);
            }
            return;
         }
      }
   }

   @Override
   public final void onRuntimeException(RuntimeException e) {
      completer.trySetException(e);
   }
}
