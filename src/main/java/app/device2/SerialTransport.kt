/*
 * Runs the session over a serial device. Bytes from write or enqueueBytes are queued on thread,
 * and start creates a SerialWriter from thread and reader, but only when SecurityChecker.test()
 * returns true. Commands and version requests go to driver, which is built for the given device
 * model.
 */
package app.device2

import A1.StreamReader
import E1.ListItem
import android.app.Application
import com.ixdenix.jni.SecurityChecker
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.LinkedBlockingQueue
import app.blocks.RouteEditor
import o4.SerialWriter

class SerialTransport(deviceModel: String) : VideoSession() {
    val reader = StreamReader(this)
    val thread = ListItem().apply {
        // UNIRC7 uses a different serial device
        this.devicePath = if (deviceModel == "UNIRC7") "/dev/ttyHS3" else "/dev/ttyHS0"
        this.queue = LinkedBlockingQueue()
        this.enabled = true
    }
    val driver = DeviceProtocol(this).also {
        it.deviceModel = deviceModel
    }

    override fun start(app: Application) {
        if (SecurityChecker.test()) {
            val writer = SerialWriter(thread, reader)
            writer.start()
        }
    }

    override fun sendCommand(command: String, arg: String) {
        driver.sendCommand(command, arg)
    }

    /**
     * The transport deque is cast directly, and addFirst places root ahead of everything already
     * queued there.
     */
    override fun pushFront(root: RouteEditor) {
        (driver.channelTable.transport as ConcurrentLinkedDeque<RouteEditor>).addFirst(root)
    }

    override fun write(bytes: ByteArray) {
        // queue is assigned a LinkedBlockingQueue when thread is built, so the !! holds. Offer on
        // this unbounded queue does not block.
        thread.queue!!.offer(bytes)
    }

    fun enqueueBytes(b: ByteArray) {
        thread.queue!!.offer(b)
    }

    override fun requestVersion() {
        // Status is requested first, then the version command is sent with an empty argument.
        driver.requestStatus()
        driver.sendCommand("version", "")
    }

}
