/*
 * Implements ContentInfo by delegating every call to a platform InputContentInfo. That object is
 * either built from a content URI, description and link URI, or taken as an existing object.
 */
package app.ixvenix;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoWrapper implements ContentInfo {
    public final InputContentInfo inputContentInfo;

    public ContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        inputContentInfo = new InputContentInfo(contentUri, description, linkUri);
    }

    /**
     * The argument must be an InputContentInfo, or the cast throws ClassCastException; a null
     * passes the cast, but every later call then throws NullPointerException.
     */
    public ContentInfoWrapper(Object wrapped) {
        inputContentInfo = (InputContentInfo) wrapped;
    }

    @Override
    public final Object getWrapped() {
        return inputContentInfo;
    }

    @Override
    public final ClipDescription getDescription() {
        return inputContentInfo.getDescription();
    }

    @Override
    public final Uri getLinkUri() {
        return inputContentInfo.getLinkUri();
    }

    @Override
    public final Uri getContentUri() {
        return inputContentInfo.getContentUri();
    }

    @Override
    public final void requestPermission() {
        inputContentInfo.requestPermission();
    }
}
