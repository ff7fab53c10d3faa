/*
 * Builds the same non-cancelable rationale dialog on the DefaultTypeList base, filling AlertParams
 * through ClientHelper. Clicks go to a DialogClickListener whose host is the parent fragment if
 * one exists, and the host activity otherwise.
 */
package app.permission;

import app.core.ClientHelper;

import android.app.Dialog;
import android.content.Context;

import callbacks.AlertParams;
import callbacks.DefaultTypeList;

public class PermissionRationaleDialog extends DefaultTypeList {
    @Override
    public final Dialog onCreateDialog() {
        this.cancelable = false;
        Dialog dialog = this.dialog;
        // The dialog may not exist yet; if it does, it is made non-cancelable too, matching the
        // cancelable flag.
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        DialogArgs args = new DialogArgs(this.arguments);
        DialogClickListener dialogClickListener = new DialogClickListener();
        Object obj = this.parentFragment;
        if (obj == null) {
            obj = getHostActivity();
        }
        dialogClickListener.host = obj;
        dialogClickListener.args = args;
        Context context = requireContext();
        int i = args.theme;
        // A theme above 0 is passed through; otherwise the context-only constructor is used.
        ClientHelper clientHelper = i > 0 ? new ClientHelper(context, i) : new ClientHelper(context);
        AlertParams alertParams = (AlertParams) clientHelper.data;
        alertParams.cancelable = false;
        alertParams.positiveButtonText = args.positiveText;
        alertParams.positiveButtonListener = dialogClickListener;
        alertParams.negativeButtonText = args.negativeText;
        alertParams.negativeButtonListener = dialogClickListener;
        alertParams.message = args.rationaleMessage;
        return clientHelper.create();
    }
}
