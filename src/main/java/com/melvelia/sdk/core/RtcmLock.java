package com.melvelia.sdk.core;

/**
 * The monitor one RtcmSDKManager call waits on while the worker thread runs the native call; the
 * worker stores the native result in ret and notifies.
 */
public final class RtcmLock {
    public final String name;
    public volatile int ret;

    public RtcmLock(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "RtcmLock(" + name + ", ret=" + ret + ")";
    }
}
