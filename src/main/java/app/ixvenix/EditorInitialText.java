/*
 * Sets an EditorInfo's initial surrounding text with the subtext offset fixed at zero.
 */
package app.ixvenix;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInitialText {
    public static void setInitialSurroundingSubText(EditorInfo info, CharSequence text) {
        info.setInitialSurroundingSubText(text, 0);
    }
}
