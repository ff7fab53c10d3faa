/*
 * Describes a serial link by device name and baud rate, tagged with a stream type whose text is
 * the read filter. The key string is only the device name, so different streams on one device
 * share a key.
 */
package com.galbedex.rcsdk.commmanager

class T10T12SerialPortKey(val deviceName: String, val baudrate: Int, val streamType: StreamType = StreamType.DATA_STREAM) : CommKey{
    enum class StreamType(val value: String) {
        DATA_STREAM("data"),
        VIDEO_STREAM("video"),
        GPS_STREAM("gps"),
        DEBUG_STREAM("debug"),
        ;
    }

    override fun getKey(): String = deviceName

    override fun getFilter(): String = streamType.value

    override fun toString(): String {
        return "T10T12USBSerialPortKey(deviceName='$deviceName', baudrate=$baudrate,streamType=$streamType )"
    }
}
