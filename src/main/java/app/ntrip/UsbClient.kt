package app.ntrip

import android.content.IntentFilter
import app.config.ServiceConfig
import app.usb2.UsbSerialConnection

/**
 * RTCM source read from a base station on the USB serial port; the data reaches the listeners in
 * [extra] through [onRtcmData] (see [UsbListener]).
 */
class UsbClient(l: ServiceConfig) : TaskBase(l) {
	/** The serial connection that reads the device; set once it has been started. */
	var manager: UsbSerialConnection? = null

	override fun close() {
		val m = manager ?: return
		// Ends the read loop and stops listening for the permission and attach broadcasts.
		m.running = false
		try {
			m.context.unregisterReceiver(m.watchdog)
		} catch (e: IllegalArgumentException) {
		}
	}

	// Members of the shared base that this client does not support.
	override fun createFilter(): IntentFilter = throw UnsupportedOperationException()

	override fun prepare() = throw UnsupportedOperationException()

	override fun nextRange(current: Int): IntArray? = throw UnsupportedOperationException()

	override fun previousRange(current: Int): IntArray? = throw UnsupportedOperationException()

	override val state: Int
		get() = throw UnsupportedOperationException()
}
