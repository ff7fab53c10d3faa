/*
 * Lifecycle callback that holds at most one connection error awaiting user resolution and reports
 * how it ends. startResolution stores the error in pendingError and posts it to the main thread.
 * The error survives recreation through onSaveInstanceState and onCreate. onActivityResult or
 * onCancel later clears the slot and calls the subclass's onResolutionResolved or
 * onResolutionError, so a new error is accepted only after the previous one is settled.
 */
package app.action;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.dispatch.NotifyRunnable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import binder.MainThreadHandler;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ErrorResolutionFragment extends LifecycleCallback implements DialogInterface.OnCancelListener {
   /**
    * Set in onResume and cleared in onStop; volatile so reads on other threads see the latest
    * value.
    */
   public volatile boolean resumed;
   /**
    * Holds the ResolutionErrorInfo being resolved, or null when none is pending.
    */
   public final AtomicReference pendingError;
   public final MainThreadHandler handler;
   public final GoogleApiAvailability availability;

   public ErrorResolutionFragment(LifecycleFragment host, GoogleApiAvailability availability) {
      super(host);
      AtomicReference reference = new AtomicReference(null);
      this.pendingError = reference;
      this.handler = new MainThreadHandler(Looper.getMainLooper());
      this.availability = availability;
   }

   @Override
   public void onStop() {
      this.resumed = false;
   }

   public abstract void onResolutionResolved();

   public abstract void onResolutionError(ConnectionResult result, int clientId);

   public final void startResolution(ConnectionResult result, int clientId) {
      ResolutionErrorInfo info = new ResolutionErrorInfo(result, clientId);
      AtomicReference pending = this.pendingError;

      // only the first pending error gets posted; later ones are dropped
      do {
         do {
            // The inner loop retries the swap only while the slot still reads empty, so once any
            // error is pending the call returns without posting.
            if(pending.compareAndSet(null, info)) {
               this.handler.post(new NotifyRunnable(5, this, info, false));
               return;
            }
         } while(pending.get() == null);

      } while(pending.get() == null);
   }

   @Override
   public final void onSaveInstanceState(Bundle savedInstanceState) {
      ResolutionErrorInfo info = (ResolutionErrorInfo)this.pendingError.get();
      if(info == null) {
         return;
      } else {
         // These four keys are read back by onCreate; nothing is written when no error is pending.
         savedInstanceState.putBoolean("resolving_error", true);
         savedInstanceState.putInt("failed_client_id", info.clientId);
         ConnectionResult result = info.result;
         savedInstanceState.putInt("failed_status", result.getErrorCode());
         savedInstanceState.putParcelable("failed_resolution", result.getResolution());
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      if(savedInstanceState != null) {
         AtomicReference pending = this.pendingError;
         ResolutionErrorInfo resolutionErrorInfo = null;
         if(savedInstanceState.getBoolean("resolving_error", false)) {
            ConnectionResult result = new ConnectionResult(savedInstanceState.getInt("failed_status"), (PendingIntent) savedInstanceState.getParcelable("failed_resolution"));
            int clientId = savedInstanceState.getInt("failed_client_id", -1);
            resolutionErrorInfo = new ResolutionErrorInfo(result, clientId);
         }

         // Sets the slot even to null, so a saved bundle without a pending error clears any stale
         // value; a null bundle leaves the slot untouched.
         pending.set(resolutionErrorInfo);
      }
   }

   @Override
   public void onResume() {
      this.resumed = true;
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      AtomicReference resolutionErrorInfoReference = this.pendingError;
      ResolutionErrorInfo resolutionErrorInfo = (ResolutionErrorInfo)resolutionErrorInfoReference.get();
      // Defaults to ConnectionResult.CANCELED when the result intent carries no error detail.
      int resolutionError = 13;
      switch (requestCode) {
         case 1:
            // -1 is Activity.RESULT_OK, meaning the resolution succeeded.
            if (resultCode == -1) {
               resolutionErrorInfoReference.set(null);
               this.onResolutionResolved();
               return;
            }
            // 0 is Activity.RESULT_CANCELED; the code comes from the intent extra and the original
            // result's text becomes the message. Other result codes fall through and report the
            // original error unchanged.
            if (resultCode == 0) {
               if (resolutionErrorInfo == null) {
                  break;
               }
               if (data != null) {
                  resolutionError = data.getIntExtra("<<ResolutionFailureErrorDetail>>", 13);
               }

               ConnectionResult connectionResult = new ConnectionResult(resolutionError, null, resolutionErrorInfo.result.toString());
               resolutionErrorInfoReference.set(null);
               this.onResolutionError(connectionResult, resolutionErrorInfo.clientId);
               return;
            }
            break;

         case 2:
            Activity activity = this.getActivity();
            // 0 is ConnectionResult.SUCCESS, meaning Play services are now usable.
            int playServicesAvailability = this.availability.isGooglePlayServicesAvailable(activity);
            if (playServicesAvailability == 0) {
               resolutionErrorInfoReference.set(null);
               this.onResolutionResolved();
               return;
            }
            if (resolutionErrorInfo == null) {
               break;
            }
            // 18 is ConnectionResult.SERVICE_UPDATING; while the original error and the current
            // check both report updating, the error stays pending and nothing is reported.
            if (resolutionErrorInfo.result.getErrorCode() == 18 && playServicesAvailability == 18) {
               return;
            }
            break;
      }
      // Reached for unknown request codes and for outcomes not handled above; reports the stored
      // error as is, or nothing if none was pending.
      if (resolutionErrorInfo != null) {
         resolutionErrorInfoReference.set(null);
         this.onResolutionError(resolutionErrorInfo.result, resolutionErrorInfo.clientId);
      }
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      // 13 is ConnectionResult.CANCELED; the client id is read before the slot is cleared and
      // falls back to -1.
      ConnectionResult result = new ConnectionResult(13, null);

      AtomicReference atomicInt = this.pendingError;
      Object resolutionErrorInfo = atomicInt.get();
      int clientId = resolutionErrorInfo == null ? -1 : ((ResolutionErrorInfo)resolutionErrorInfo).clientId;
      atomicInt.set(null);
      this.onResolutionError(result, clientId);
   }
}
