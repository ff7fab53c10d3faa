package uris;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Tells kinds of URIs apart by their scheme.
 */
public final class UriKinds {

    private UriKinds() {
    }

    /** content:// URIs, served by a content provider. */
    public static boolean isContentUri(Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    /** file:// URIs and bare paths. */
    public static boolean isFileUri(Uri uri) {
        String scheme = uri.getScheme();
        return scheme == null || ContentResolver.SCHEME_FILE.equals(scheme);
    }

    /** android.resource:// URIs naming a resource of an installed package. */
    public static boolean isResourceUri(Uri uri) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme());
    }
}
