/*
 * Static wrappers over platform APIs: one sets a preferred color space on BitmapFactory decode
 * options, and two look up or create a notification channel under one fixed channel id.
 */
package app.graphics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public abstract class NotificationHelper
{

    public static void ensureLoaded() {
    }

    public static void setPreferredColorSpace(BitmapFactory.Options opts, ColorSpace colorSpace) {
        opts.inPreferredColorSpace = colorSpace;
    }

    public static NotificationChannel getChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * Creates the channel with IMPORTANCE_HIGH and the same id that getChannel reads, so the
     * lookup finds it once it has been registered with the manager.
     */
    public static NotificationChannel createChannel(String name) {
        int importance = NotificationManager.IMPORTANCE_HIGH;
        return new NotificationChannel("com.google.android.gms.availability", name, importance);
    }
}
