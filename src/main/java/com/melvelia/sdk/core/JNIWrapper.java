package com.melvelia.sdk.core;

import java.util.List;

/**
 * The native RTCM SDK. Every call returns the SDK status code (0 = accepted). The native side
 * reports auth, data, start and status through the callback registered here.
 */
public final class JNIWrapper {
    static {
        System.loadLibrary("rtcmsdk");
    }

    private static IRtcmSDKCallback callback;

    private JNIWrapper() {
    }

    /** The callback the native side reports to; replaced on every init. */
    public static void registerCallback(IRtcmSDKCallback sdkCallback) {
        callback = sdkCallback;
    }

    public static IRtcmSDKCallback getCallback() {
        return callback;
    }

    /** mode 1 or 2 selects the service; then host, mount point, user and password. */
    public static native int initSDK(int mode, String host, String mount, String user, String password);

    public static native int auth();

    public static native int start(int mountpoint);

    public static native int stop(int mountpoint);

    public static native int sendGga(String gga);

    public static native int cleanUpSDK();

    public static native int activate(int[] capIds, IRtcmSDKActivateCallback callback);

    public static native int setCoordSys(int coordSys, IRtcmSDKSetCoordCallback callback);

    public static native int getCoordSys(IRtcmSDKGetCoordSysCallback callback);

    public static native List<CapInfo> getCapsInfo();
}
