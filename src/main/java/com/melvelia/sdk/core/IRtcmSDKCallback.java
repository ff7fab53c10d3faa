package com.melvelia.sdk.core;

import java.util.List;

/** Results and correction data the RTCM SDK reports to the app (registered through init). */
public interface IRtcmSDKCallback {
    /** Auth finished; 201 is success, with the account's capabilities. */
    void onAuth(int statusCode, List<CapInfo> capList);

    /** A block of RTCM correction data to forward to the drone. */
    void onData(int statusCode, byte[] data);

    /** The correction stream started (101 is success) for the given mount point. */
    void onStart(int statusCode, int mountpoint);

    /** A change of the SDK's connection state. */
    void onStatus(int statusCode);

    /** The SDK asks for the current position (latitude, longitude, altitude, fix, satellites). */
    void updatePosition(double latitude, double longitude, double altitude, int fixType, int satellites);
}
