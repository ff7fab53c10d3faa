package com.melvelia.sdk.core;

/** Result of activating capabilities: 0 on success, else the SDK error code. */
public interface IRtcmSDKActivateCallback {
    void onResult(int result);
}
