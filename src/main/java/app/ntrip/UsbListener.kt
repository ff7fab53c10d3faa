package app.ntrip

import app.usb2.Tag

/** Hands each chunk read from the USB base station to [client] as RTCM data and passes it on unchanged. */
class UsbListener(val client: UsbClient) : Tag {
    override fun process(data: ByteArray): ByteArray? {
        client.onRtcmData(data)
        return data
    }
}
