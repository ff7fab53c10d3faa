/*
 * Finds a USB serial device, opens its first port and reads that port on a background thread. It
 * reports connection state through callback.applyMode: true once reading starts, and false when no
 * device fits, on any error, or when reading stops. Each chunk that is read gets copied and passed
 * along the listeners in list order, until one of them returns null. openUsb must run before run,
 * because run dereferences port. When permission is missing, openUsb requests it and returns
 * without opening anything, so the port stays closed until openUsb runs again.
 */
package app.usb2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import android.util.Log
import app.bridge.DispatchHolder
import app.broadcast.AppBroadcastReceiver
import app.database.FieldBuilder
import app.refresh.RefreshVisitor
import com.galbedex.rcsdk.comm.usbserial.driver.CdcAcmSerialDriver
import com.galbedex.rcsdk.comm.usbserial.driver.Ch34xSerialDriver
import com.galbedex.rcsdk.comm.usbserial.driver.Cp21xxSerialDriver
import com.galbedex.rcsdk.comm.usbserial.driver.FtdiSerialDriver
import com.galbedex.rcsdk.comm.usbserial.driver.ProlificSerialDriver
import com.galbedex.rcsdk.log.Logger
import com.galbedex.rcsdk.comm.usbserial.driver.UsbSerialPort
import com.galbedex.rcsdk.comm.usbserial.driver.UsbSerialDriver

class UsbSerialConnection(val context: Context, val callback: DispatchHolder, val productId: Int, val vendorId: Int) :
    Runnable {

    var port: UsbSerialPort? = null

    val listeners = ArrayList<Tag>()

    val watchdog = AppBroadcastReceiver(5, this)

    fun openUsb() {
        try {
            val usbManager = this.context.getSystemService(Context.USB_SERVICE) as UsbManager
            val usbDeviceMeta = FieldBuilder(4)
            usbDeviceMeta.addDriver(CdcAcmSerialDriver::class.java)
            usbDeviceMeta.addDriver(Cp21xxSerialDriver::class.java)
            usbDeviceMeta.addDriver(FtdiSerialDriver::class.java)
            usbDeviceMeta.addDriver(ProlificSerialDriver::class.java)
            usbDeviceMeta.addDriver(Ch34xSerialDriver::class.java)
            val usbSerialProber = RefreshVisitor(usbDeviceMeta)
            val list = usbSerialProber.findUsbDevices(usbManager)
            Logger.log("openUsb: ${list.size}")
            // With no device found at all, the disconnected state is reported at once.
            if (list.isEmpty()) {
                this.callback.applyMode(false)
                return
            }
            // With both ids set, pick the matching device; otherwise take the first one found.
            val driver = if (this.productId != 0 && this.vendorId != 0) {
                var found: UsbSerialDriver? = null
                for (candidate: UsbSerialDriver in list) {
                    Logger.log("driver vendorId:" + candidate.device.vendorId + " productId:" + candidate.device.productId)
                    if (candidate.device.vendorId == this.vendorId && candidate.device.productId == this.productId) {
                        found = candidate
                        break
                    }
                }
                found
            } else {
                // This branch is taken whenever either id is 0, even if the other id was set.
                list[0]
            }
            Logger.log("select driver vendorId:" + driver?.device?.vendorId + " productId:" + driver?.device?.productId + " productName:" + driver?.device?.productName)
            // A non-matching device list is reported the same way as no device.
            if (driver == null) {
                this.callback.applyMode(false)
                return
            }
            if (!usbManager.hasPermission(driver.device)) {
                // The result of the request arrives later as a broadcast; this call itself opens
                // nothing.
                usbManager.requestPermission(driver.device, PendingIntent.getBroadcast(this.context, 0, Intent("com.ixdenix.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE))
                return
            }
            val openDevice = usbManager.openDevice(driver.device)
            // Only the driver's first port is used; any further ports on a multi-port device are
            // ignored.
            this.port = driver.ports[0]
            if (this.port != null) {
                this.port!!.open(openDevice)
                this.port!!.start()
                // The reader thread runs this object's run method, so it starts only after the
                // port has been opened and started.
                Thread(this).start()
            }
        } catch (e: Exception) {
            Log.e("usbtag", "openUsb: $e")
            Logger.log("open usb exception: $e")
            this.callback.applyMode(false)
        }
    }

    var running = false


    override fun run() {
        try {
            running = true
            Log.d("usbtag", "usb thread start")
            val bArr = ByteArray(1024)
            // The connected state is reported from the reader thread, before the first read.
            callback.applyMode(true)
            // The loop ends only when running is set to false by another caller or when an
            // exception escapes.
            while (running) {
                // Reads reuse one 1024-byte buffer; a result of 0 or less is skipped and the loop
                // reads again.
                val read = port!!.read(bArr)
                if (read > 0) {
                    // Listeners get a fresh copy trimmed to the bytes read, so they never see the
                    // reused buffer or stale bytes beyond the count.
                    var copyOf: ByteArray? = bArr.copyOf(read)
                    for (l in listeners) {
                        // Each listener receives the previous listener's result, and a null result
                        // stops the later listeners from seeing this chunk.
                        copyOf = l.process(copyOf!!)
                        if (copyOf == null) {
                            break
                        }
                    }
                }
            }
            // Reached only when the loop ends without an exception; the exception path closes the port itself.
            port?.close()
            Log.d("usbtag", "usb thread closed")
            callback.applyMode(false)
        } catch (e: Exception) {
            Log.e("usbtag", "usb exception: $e")
            Logger.log("usb run exception: $e")
            // A failure while closing is swallowed so that the disconnected state is still
            // reported.
            try {
                port?.close()
            } catch (ignored: Exception) {
            }
            callback.applyMode(false)
        }
    }
}
