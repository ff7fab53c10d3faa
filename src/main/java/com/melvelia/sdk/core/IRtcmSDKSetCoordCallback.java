package com.melvelia.sdk.core;

/** Result of choosing the coordinate system: 0 on success, else the SDK error code. */
public interface IRtcmSDKSetCoordCallback {
    void onResult(int result);
}
