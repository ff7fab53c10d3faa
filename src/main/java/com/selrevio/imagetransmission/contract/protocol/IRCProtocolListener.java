/*
 * Callback interface with five methods, each handed one parsed value; relay data reuses the
 * Param58G type.
 */
package com.selrevio.imagetransmission.contract.protocol;

import com.selrevio.imagetransmission.decoder.DecodeConfig;

/**
 * 图传协议监听回调
 */
public interface IRCProtocolListener {
    void onDeviceInfo(DeviceInfo deviceInfo);

    void onDecodeConfig(DecodeConfig decodeConfig);

    void onParam24G(Param24G param24G);

    void onParam58G(Param58G param58G);

    void onRelayAirUnitParam(Param58G relayParam58G);
}
