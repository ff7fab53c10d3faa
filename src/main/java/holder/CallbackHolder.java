package holder;

import com.melvelia.sdk.core.IRtcmSDKCallback;

import sdk.AuthParams;

/** What the RTCM SDK is started with: the login settings and the callback its events go to. */
public final class CallbackHolder {
    public AuthParams params;
    public IRtcmSDKCallback callback;
}
