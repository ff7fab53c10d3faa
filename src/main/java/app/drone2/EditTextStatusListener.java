package app.drone2;

import android.widget.TextView;

import com.ixdenix.ags.ui.widget.HideStatusEditText;

/**
 * Callback reporting a status change on a HideStatusEditText together with a TextView.
 */
public interface EditTextStatusListener {
    void onStatusChanged(HideStatusEditText editText, TextView textView, int status);
}
