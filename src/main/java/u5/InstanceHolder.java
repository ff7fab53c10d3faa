package u5;

import com.melvelia.sdk.core.RtcmSDKManager;

/**
 * Holds the RTCM SDK manager singleton; it is created when RtcmSDKManager.getInstance() first
 * reads it.
 */
public final class InstanceHolder {
    public static final RtcmSDKManager INSTANCE = new RtcmSDKManager((HolderAccess) null);

    private InstanceHolder() {
    }
}
