/*
 * Listens for a package broadcast naming Google Play services. When one arrives, it marks the
 * owner's pending error as resolved, dismisses the owner's dialog and unregisters itself.
 */
package app.action;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class GmsPackageRemovedReceiver extends BroadcastReceiver {
   public Context registeredContext;
   public final DirectionTask owner;

   public GmsPackageRemovedReceiver(final DirectionTask manager) {
      this.owner = manager;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      Uri data = intent.getData();
      String packageName;
      if(data != null) {
         // For a package URI such as package:com.google.android.gms, the scheme-specific part is
         // the package name.
         packageName = data.getSchemeSpecificPart();
      } else {
         packageName = null;
      }

      Dialog dialog;
      if("com.google.android.gms".equals(packageName)) {
         // The owner must be a DialogCallbackHolder whose callback target is an
         // ErrorResolutionFragment; its pending error is cleared before onResolutionResolved runs.
         DialogCallbackHolder holder = (DialogCallbackHolder)this.owner;
         ErrorResolutionFragment fragment = (ErrorResolutionFragment)holder.callback.target;
         fragment.pendingError.set(null);
         fragment.onResolutionResolved();
         dialog = holder.dialog;
      } else {
         return;
      }

      if(dialog.isShowing()) {
         dialog.dismiss();
      }

      // Unregistering and nulling the context under the lock means a second delivery finds null
      // and does not unregister again.
      synchronized(this) {
         Context registered = this.registeredContext;
         if(registered != null) {
            registered.unregisterReceiver(this);
         }

         this.registeredContext = null;
      }
   }
}
