/*
 * SDK operations: init with a config, auth, capability activation and listing, start and stop per
 * mountpoint, sending a GGA string, and getting or setting the coordinate system.
 */
package com.melvelia.sdk.core;

import java.util.List;

import sdk.SdkConfig;

public interface IRtcmSDKManager {
    int activate(int[] capIds, IRtcmSDKActivateCallback activateCallback);

    int auth();

    int cleanup();

    List<CapInfo> getCapsInfo();

    int getCoordSys(IRtcmSDKGetCoordSysCallback getCoordSysCallback);

    String getSDKVersion();

    int init(SdkConfig config);

    int sendGga(String gga);

    int setCoordSys(int coordSys, IRtcmSDKSetCoordCallback setCoordCallback);

    int start(int mountpoint);

    int stop(int mountpoint);
}
