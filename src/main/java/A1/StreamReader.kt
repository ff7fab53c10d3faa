package A1

import app.blocks.AppState
import app.device2.SerialTransport

/**
 * Takes what the serial RC link reads: the RC's own frames go to the transport's protocol driver,
 * which answers them, and the bytes around them (the drone's data) go to the app's drone link.
 */
class StreamReader(private val transport: SerialTransport) {

    fun onRead(data: ByteArray, length: Int) {
        if (length <= 0) return
        val chunk = if (length == data.size) data else data.copyOf(length)
        val droneData = transport.driver.process(chunk)
        if (droneData != null && droneData.isNotEmpty()) {
            AppState.handleRawData(droneData)
        }
    }
}
