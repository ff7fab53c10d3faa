/*
 * Logs the integer result of a set-coordinate request through LogHelper, with a fixed message
 * prefix and tag.
 */
package app.breakpoint;

import app.fling.LogHelper;

import com.melvelia.sdk.core.IRtcmSDKSetCoordCallback;

public final class CoordSetCallback implements IRtcmSDKSetCoordCallback {
    @Override // com.melvelia.sdk.core.IRtcmSDKSetCoordCallback
    public final void onResult(int result) {
        LogHelper.log(result, "set coord: ", "alden");
    }
}
