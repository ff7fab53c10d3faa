package app.usb2

/**
 * One step of the chain that every chunk read from the USB serial port passes through
 * ([UsbSerialConnection.listeners]): it gets the previous step's output and returns what the next
 * step gets; null stops the chain for that chunk.
 */
interface Tag {
    fun process(data: ByteArray): ByteArray?
}
