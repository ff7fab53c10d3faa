package app.ixvenix;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Abstraction over committed input content: URIs, description, permission request and the wrapped
 * object.
 */
public interface ContentInfo {
    Uri getLinkUri();

    Object getWrapped();

    ClipDescription getDescription();

    Uri getContentUri();

    void requestPermission();
}
