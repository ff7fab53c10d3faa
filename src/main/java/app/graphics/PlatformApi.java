/*
 * Static one-line wrappers around newer platform APIs. They enable TLS session tickets on an
 * SSLSocket, build WindowInsets through WindowInsets.Builder and set its inset categories, create
 * a BlendModeColorFilter, and open an image asset through a ContentResolver.
 * BlendModeFilterConverter calls the empty ensureLoaded before it builds a filter.
 */
package app.graphics;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Insets;
import android.net.Uri;
import android.net.ssl.SSLSockets;
import android.os.Bundle;
import android.view.WindowInsets;

import java.io.FileNotFoundException;

import javax.net.ssl.SSLSocket;

public abstract class PlatformApi
{

    public static void ensureLoaded() {
    }

    public static void setUseSessionTickets(SSLSocket socket) {
        // Always turns session tickets on; SSLSockets throws IllegalArgumentException for a socket
        // it does not support.
        SSLSockets.setUseSessionTickets(socket,true);
    }

    public static WindowInsets.Builder createWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    /**
     * The builder starts from the values of an existing WindowInsets instead of empty insets.
     */
    public static WindowInsets.Builder createWindowInsetsBuilderFrom(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static BlendModeColorFilter createBlendModeFilter(int color, BlendMode mode) {
        return new BlendModeColorFilter(color, mode);
    }

    public static AssetFileDescriptor openAssetFile(ContentResolver contentResolver,
                                                    Uri uri,
                                                    Bundle bundle) throws FileNotFoundException {
        return contentResolver.openTypedAssetFile(uri,"image/*",bundle,null);
    }

    /**
     * Sets the mandatory system gesture insets, separate from the system gesture insets above.
     */
    public static void setMandatoryGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }
}
