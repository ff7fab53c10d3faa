package com.melvelia.sdk.core;

/** The coordinate system in use, or the SDK error code. */
public interface IRtcmSDKGetCoordSysCallback {
    void onResult(int result, int coordSys);
}
