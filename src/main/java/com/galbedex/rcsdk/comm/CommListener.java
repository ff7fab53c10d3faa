package com.galbedex.rcsdk.comm;

import com.galbedex.rcsdk.common.error.SkyException;

/** Events of one communication channel (serial port, UDP, TCP, socket). */
public interface CommListener {
    void onConnectSuccess();

    void onConnectFail(SkyException error);

    void onDisconnect();

    void onReadData(byte[] data);
}
