package com.ixdenix.jni;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixdenix.ags.AgsApp;

public final class SecurityChecker {
    static {
        System.loadLibrary("eftlib");
    }

    /**
     * Set local AGS lib state
     *
     * @param available indicates if AGS lib can be used
     */
    public static native void setAvailable(boolean available);

    /**
     * Native authorization check
     *
     * @param context App top-level context
     * @param license License read from the app meta-data
     * @return true authorization passed
     */
    private static native boolean check(Context context, String license);

    /**
     * Check the authorization with the license from the app meta-data
     *
     * @param app Use the top-level class AgsApp instead of Application
     */
    public static void checkLicense(AgsApp app) {
        String token;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // Yields null when the key is absent, and a null metaData bundle throws
            // NullPointerException.
            token = info.metaData.getString("com.ixdenix.eft-lib.LICENSE");
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package falls back to an empty license.
            token = "";
        }
        // The result of the native check is discarded here; use test or test2 to read the state.
        check(app, token);
    }

    /**
     * @return true authorization passed
     */
    public static native boolean test();

    /**
     * @return true authorization passed
     */
    public static native boolean test2();
}
