package com.galbedex.rcsdk.commmanager

class USBSerialPortKey(val deviceName: String, val baudrate: Int) : CommKey{
    override val key: String
        get() = deviceName

    /**
     * There is no filter, so nothing is narrowed by it.
     */
    override val filter: String?
        get() = null

    override fun toString(): String {
        return "USBSerialPortKey(deviceName='$deviceName', baudrate=$baudrate)"
    }
}
