package com.galbedex.rcsdk.connection

import com.galbedex.rcsdk.SDKManagerCallBack
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.link2.LinkType

/**
 * Outgoing data enters through onData; incoming events reach the SDK through the callback set with
 * setCallback.
 */
interface DeviceConnection {
    fun getDeviceType(): DeviceType
    fun setCallback(cb: SDKManagerCallBack)
    fun onData(type: LinkType, buffer: ByteArray)
    fun getCallback(): SDKManagerCallBack?
    fun connect()
    fun isConnect(): Boolean
    fun disconnect()
}
