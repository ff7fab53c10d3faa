/*
 * Describes a USB serial link keyed by device name alone, with the baud rate kept alongside and no
 * read filter.
 */
package com.galbedex.rcsdk.commmanager

class USBSerialPortKey(val deviceName: String, val baudrate: Int) : CommKey{
    override fun getKey(): String = deviceName

    override fun getFilter(): String? = null

    override fun toString(): String {
        return "USBSerialPortKey(deviceName='$deviceName', baudrate=$baudrate)"
    }
}
