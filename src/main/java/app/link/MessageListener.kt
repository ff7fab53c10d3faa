package app.link

import app.core.IndexedPropertyDelegate
import protocol.PacketListener

/**
 * The message side of a drone link, under the names the link objects use: the frame decoder
 * (protocol.RecorderState, the link's commandBuilder) reports through [PacketListener], which
 * lands here: [handleMessage] with each decoded message's type byte and parsed payload,
 * [onSignalUpdate] with the link's signal strength, [onRawData] with each frame's raw payload.
 */
interface MessageListener : PacketListener {
    fun handleMessage(type: Byte, payload: Any?)
    fun onSignalUpdate(delegate: IndexedPropertyDelegate)
    fun onRawData(bs: ByteArray)

    override fun onSignal(signal: IndexedPropertyDelegate) = onSignalUpdate(signal)
    override fun onPayload(payload: ByteArray) = onRawData(payload)
    override fun onMessage(msgId: Byte, parsed: Any?) = handleMessage(msgId, parsed)
}
