package o4

import A1.StreamReader
import E1.ListItem
import android.util.Log
import com.galbedex.rcsdk.comm.SerialPort
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The serial RC link's I/O thread: opens the device file of [port], writes the queued packets and
 * hands what it reads to [reader], until the port is disabled or the device fails.
 */
class SerialWriter(private val port: ListItem, private val reader: StreamReader) : Thread("serial-rc") {

    override fun run() {
        val path = port.devicePath ?: return
        val serial = try {
            SerialPort.newBuilder(path, BAUD_RATE).setTimeout(READ_TIMEOUT_DS).build()
        } catch (e: IOException) {
            Log.e(TAG, "open $path failed: $e")
            return
        } catch (e: SecurityException) {
            Log.e(TAG, "open $path refused: $e")
            return
        }
        val input = serial.inputStream
        val output = serial.outputStream
        val buffer = ByteArray(1024)
        try {
            while (port.enabled) {
                // Queued packets first, then whatever the RC sent meanwhile.
                var packet = port.queue?.poll(WRITE_WAIT_MS, TimeUnit.MILLISECONDS)
                while (packet != null) {
                    output.write(packet)
                    packet = port.queue?.poll()
                }
                output.flush()
                val available = input.available()
                if (available > 0) {
                    val n = input.read(buffer, 0, minOf(available, buffer.size))
                    if (n > 0) reader.onRead(buffer, n)
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "serial link $path failed: $e")
        } catch (e: InterruptedException) {
            // Stopped.
        } finally {
            serial.close()
        }
    }

    companion object {
        private const val TAG = "SerialWriter"
        /** The RC's serial data rate. */
        const val BAUD_RATE = 115200
        /** Read timeout of the port, in tenths of a second. */
        const val READ_TIMEOUT_DS = 1
        /** How long the thread waits for a packet to write before it reads again, ms. */
        const val WRITE_WAIT_MS = 20L
    }
}
