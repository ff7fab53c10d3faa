/*
 * Holds process-wide switches for connection mode and AR8030 logging, and defines KeyInfo
 * descriptors for the serial-number, air-link config, reset and pairing keys. Each key is built
 * once through KeyInfo.Builder from its get, set or action flags, a codec, a handler class and the
 * app ids allowed to use it. The pairing flag and the log-path setter reach the device through
 * DeviceManager and act only when the current connection is an RcConnection.
 */
package com.galbedex.rcsdk.internal

import com.galbedex.rcsdk.common.EmptyMsg
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.connection.RcConnection
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.internal.product.ar8030.AR8030Helper
import com.galbedex.rcsdk.link2.DeviceHandler
import com.galbedex.rcsdk.link2.RcHandler
import com.galbedex.rcsdk.key.info.KeyInfo
import com.galbedex.rcsdk.airlink.ConfigCodec
import com.galbedex.rcsdk.airlink.ResetConfigCodec
import com.galbedex.rcsdk.codec3.StringCommandCodec
import com.galbedex.rcsdk.codec3.StringCodec

object InternalKey {

    /**
     * These three values are the modes meant for onlyConnect, which starts at ONLY_CONNECT_NONE;
     * being a plain Int var, it accepts any number.
     */
    const val ONLY_CONNECT_NONE = 0
    const val ONLY_CONNECT_AIRLINK = 1
    const val ONLY_CONNECT_RC = 2
    var onlyConnect = ONLY_CONNECT_NONE

    /**是否RC作为ap AR8030*/
    var isRCApAtAr8030 = true

    /**AR8030 是否对码*/
    val isAr8030Pairing: Boolean
        /**
         * The getter runs on every read, so the result follows whichever connection is current at
         * that moment.
         */
        @Throws(ErrorException::class)
        get() {
            // Yields false when the current connection is not an RcConnection, when it has no
            // airlinkModule, or when isPairing is false or null.
            return (DeviceManager.instance.current() as? RcConnection)?.airlinkModule?.isPairing == true
        }

    /**
     * The get and set routes go through RcHandler, and only the two listed app ids may use this
     * key.
     */
    val keySerialNumber = KeyInfo.Builder<String>()
        .setCanGet(true)
        .setCanSet(true)
        .build("InternalKey_KeySerialNumber", StringCodec(), RcHandler::class.java,
            onlyAppIds = arrayOf("com.galbedex.rctool", "com.galbedex.rctool.debug"))


    /** airlink config*/
    val keyG12RCConfig = KeyInfo.Builder<String?>()
        .setCanGet(true)
        .setCanSet(true)
        .build("AirLinkKey_KeyG12RCConfig", ConfigCodec(false), DeviceHandler::class.java,
            arrayOf("0"), queue = KeyInfo.QueueMode.OnlyKeyId,
            onlyAppIds = arrayOf("com.galbedex.rctool", "com.galbedex.rctool.debug", "com.galbedex.devicetool", "com.galbedex.devicetool.debug"))

    /**
     * Differs from keyG12RCConfig only in its key name and in passing true to ConfigCodec.
     */
    val keyG12SkyConfig = KeyInfo.Builder<String?>()
        .setCanGet(true)
        .setCanSet(true)
        .build("AirLinkKey_KeyG12SkyConfig", ConfigCodec(true), DeviceHandler::class.java,
            arrayOf( "0"), queue = KeyInfo.QueueMode.OnlyKeyId,
            onlyAppIds = arrayOf("com.galbedex.rctool", "com.galbedex.rctool.debug", "com.galbedex.devicetool", "com.galbedex.devicetool.debug"))

    /**
     * This is an action-only key that carries an EmptyMsg instead of a value.
     */
    val keyG12RCResetConfig = KeyInfo.Builder<EmptyMsg>()
        .setCanAction(true)
        .build("AirLinkKey_KeyG12RCConfig", ResetConfigCodec(false), DeviceHandler::class.java,
            arrayOf( "0"), queue = KeyInfo.QueueMode.OnlyKeyId,
            onlyAppIds = arrayOf("com.galbedex.rctool", "com.galbedex.rctool.debug", "com.galbedex.devicetool", "com.galbedex.devicetool.debug"))

    /**
     * Differs from keyG12RCResetConfig only by passing true to ResetConfigCodec.
     */
    val keyG12SkyResetConfig = KeyInfo.Builder<EmptyMsg>()
        .setCanAction(true)
        .build("AirLinkKey_KeyG12RCConfig", ResetConfigCodec(true), DeviceHandler::class.java,
            arrayOf( "0"), queue = KeyInfo.QueueMode.OnlyKeyId,
            onlyAppIds = arrayOf("com.galbedex.rctool", "com.galbedex.rctool.debug", "com.galbedex.devicetool", "com.galbedex.devicetool.debug"))



    //是否对码
    val keyRequestPairingAtSetMac = KeyInfo.Builder<String>()
            .setCanSet(true)
            .build("InternalKey_KeyRequestPairingAtSetMac", StringCommandCodec(1), DeviceHandler::class.java, keyCallArgs = arrayOf("0"), queue = KeyInfo.QueueMode.OnlyKeyId,
                onlyAppIds = arrayOf("com.galbedex.rctool", "com.galbedex.rctool.debug", "com.galbedex.devicetool", "com.galbedex.devicetool.debug"))


    /**ar8030保存日志路径*/
    var ar8030LogPath: String? = null
        set(value) {
            // The path is stored first, then logging is enabled on the current airlinkModule for a
            // non-null path and disabled for null.
            field = value
            (DeviceManager.instance.current() as? RcConnection)?.airlinkModule?.setLogSave(value != null, null)
            // AR8030Helper is given the raw path, including null, even when no RcConnection is
            // current.
            AR8030Helper.setLogSave(value)
        }

}
