/*
 * Contract for a device link: open, check and close it, send outgoing data tagged by LinkType, and
 * report events through callback.
 */
package com.galbedex.rcsdk.connection

import com.galbedex.rcsdk.SDKManagerCallBack
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.link2.LinkType

interface DeviceConnection {
    fun getDeviceType(): DeviceType
    var callback: SDKManagerCallBack?
    fun onData(type: LinkType, buffer: ByteArray)
    fun connect()
    fun isConnect(): Boolean
    fun disconnect()
}
