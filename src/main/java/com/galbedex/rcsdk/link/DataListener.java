/*
 * Receives link connection events, and read data together with any tags naming its channel.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.common.error.SkyException;

public interface DataListener {
    void onConnectFail(SkyException skyException);

    void onConnectSuccess();

    void onDisconnect();

    void onReadData(String[] strArr, byte[] bArr);
}
