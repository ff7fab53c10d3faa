package callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * An AppCompat dialog fragment whose subclass builds its dialog in {@link #onCreateDialog()} from
 * the fragment's state as fields: its arguments, its parent fragment (null when the activity holds
 * it directly), the dialog it already has, and whether it may be cancelled, which is applied to the
 * fragment once the dialog is built. The fields take the names of the fragment's Kotlin properties,
 * so Kotlin code reaches the fragment's own arguments and dialog through setArguments/getDialog.
 */
public abstract class DefaultTypeList extends AppCompatDialogFragment {
    public boolean cancelable = true;
    public Dialog dialog;
    public Bundle arguments;
    public Object parentFragment;

    public abstract Dialog onCreateDialog();

    public final Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        cancelable = isCancelable();
        dialog = getDialog();
        arguments = getArguments();
        parentFragment = getParentFragment();
        Dialog created = onCreateDialog();
        setCancelable(cancelable);
        return created;
    }
}
