package app.core

/**
 * The byte side of a drone link: the transport hands it what it read, to be cut into frames.
 * The return value is bytes to write back at once (null: nothing).
 */
interface BytesReceiver {
    fun onIncomingBytes(bs: ByteArray): ByteArray?
}
