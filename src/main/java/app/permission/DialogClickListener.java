/*
 * Handles button clicks on a permission rationale dialog. On the positive button it requests the
 * permissions in args with args.requestCode. The request goes through the fragment's manager or an
 * activity requester, depending on what host is. Both fields must be set before any click arrives.
 */
package app.permission;

import android.app.Activity;
import android.content.DialogInterface;

import callbacks.ActivityHolder;

import fragments.SupportFragmentManager;
import fragments.Fragment;
import app.collections.OptimizeSetting;

import requesters.ActivityPermissionRequester;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public DialogArgs args;
    public Object host;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogArgs dialogArgs = this.args;
        int i2 = dialogArgs.requestCode;
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button, such as negative (-2), falls
        // through and does nothing.
        if (i == -1) {
            String[] strArr = dialogArgs.permissions;
            Object obj = this.host;
            if (obj instanceof Fragment) {
                Fragment baseFragment = (Fragment) obj;
                // A fragment with no host is not attached, so it throws here before touching its
                // manager.
                if (baseFragment.host == null) {
                    throw new IllegalStateException(app.fling.LogHelper.concat("Fragment ", baseFragment, " not attached to Activity"));
                }
                SupportFragmentManager fragmentManager = baseFragment.getParentManager();
                // Adds the fragment's who and the request code to the end of the manager's
                // launchedFragments queue, then launches the request with the permission array.
                if (fragmentManager.permissionLauncher != null) {
                    OptimizeSetting optimizeSetting = new OptimizeSetting(baseFragment.who, i2);
                    fragmentManager.launchedFragments.addLast(optimizeSetting);
                    fragmentManager.permissionLauncher.launch(strArr);
                    return;
                }
                // When there is no launcher, this branch makes no permission request.
                fragmentManager.host.getClass();
            } else if (obj instanceof Activity) {
                // An activity that is an ActivityHolder gets a requester built with 1, and any
                // other activity gets one built with 0; either requester then asks for the
                // permissions with the request code.
                Activity activity = (Activity) obj;
                (activity instanceof ActivityHolder ? new ActivityPermissionRequester((ActivityHolder) activity, 1) : new ActivityPermissionRequester(activity, 0)).requestPermissions(i2, strArr);
            } else {
                throw new RuntimeException("Host must be an Activity or Fragment!");
            }
        }
    }
}
