/*
 * Builds an adaptive icon whose bitmap is loaded from a content URI.
 */
package graphics.icon;

import android.graphics.drawable.Icon;
import android.net.Uri;

public abstract class UriIconFactory {

    public static Icon createFromUri(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }
}
