/*
 * A platform DialogFragment that builds a non-cancelable rationale AlertDialog from its arguments.
 * Both buttons are wired to one DialogClickListener whose host is the owning activity. stateSaved
 * turns true once instance state has been saved.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

public final class PermissionDialogFragment extends DialogFragment {

    public boolean stateSaved = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null) {
            getParentFragment();
            getParentFragment();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The fragment and the builder are both made non-cancelable, so only a button press closes
        // the dialog, not back or an outside touch.
        setCancelable(false);
        Bundle arguments = getArguments();
        DialogArgs dialogArgs = new DialogArgs(arguments);
        DialogClickListener dialogClickListener = new DialogClickListener();
        dialogClickListener.host = getActivity();
        dialogClickListener.args = dialogArgs;
        Activity activity = getActivity();
        // A theme above 0 is passed to the builder. A theme of 0, the value when the key is
        // absent, or below uses the one-argument builder with the default theme.
        int i = dialogArgs.theme;
        return (i > 0 ? new AlertDialog.Builder(activity, i) : new AlertDialog.Builder(activity))
                .setCancelable(false).setPositiveButton(dialogArgs.positiveText, dialogClickListener)
                .setNegativeButton(dialogArgs.negativeText, dialogClickListener)
                .setMessage(dialogArgs.rationaleMessage).create();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        this.stateSaved = true;
        super.onSaveInstanceState(bundle);
    }
}
