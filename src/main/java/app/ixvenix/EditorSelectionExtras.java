/*
 * Stores surrounding text and selection bounds in an EditorInfo's extras under EditorInfoCompat
 * keys, creating the bundle if it is absent.
 */
package app.ixvenix;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

public abstract class EditorSelectionExtras {
    public static final String[] EMPTY_STRINGS = new String[0];

    public static void setSurroundingText(EditorInfo info, CharSequence text, int selHead, int selEnd) {
        if (info.extras == null) {
            info.extras = new Bundle();
        }

        Bundle bundle = info.extras;
        SpannableStringBuilder spannableString = null;
        // Copying into a SpannableStringBuilder keeps the text's spans; null text is stored as
        // null under the key.
        if (text != null) {
            spannableString = new SpannableStringBuilder(text);
        }

        bundle.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannableString);
        info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selHead);
        info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selEnd);
    }
}
