package app.ixvenix;

import android.view.inputmethod.EditorInfo;

/**
 * Stores the accepted content MIME types directly in an EditorInfo field.
 */
public abstract class EditorMimeTypes {
    public static void setContentMimeTypes(EditorInfo info, String[] mimeTypes) {
        info.contentMimeTypes = mimeTypes;
    }
}
