/*
 * Keys a serial port as "devPath:baudrate", so path p at 9600 gives "p:9600"; it sets no read
 * filter.
 */
package com.galbedex.rcsdk.commmanager

class SerialPortKey(
    val devPath: String,
    val baudrate: Int,
) : CommKey {
    override fun getKey(): String {
        return "${devPath}:${baudrate}"
    }

    override fun getFilter(): String? {
        return null
    }

    override fun toString(): String {
        return "SerialPortKey(devPath='$devPath', baudrate=$baudrate)"
    }
}
