package sdk;

import holder.CallbackHolder;

/** The RTCM SDK's init argument (RtcmSDKManager.init): its login settings and callback. */
public final class SdkConfig {
    public CallbackHolder callback;
}
