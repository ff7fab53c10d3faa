/*
 * Connects to an NTRIP caster and keeps sending it the current lineEnd text. The constructor
 * copies the connection settings and starts a mode-0 NtripThread at once, which reads those fields
 * and lineEnd from this object. updatePosition replaces lineEnd while that thread runs, and the
 * thread hands received bytes back through onRtcmData. Here only close and updatePosition do work;
 * the other base members throw.
 */
package app.ntrip

import android.content.IntentFilter
import android.util.Base64
import app.config.ServiceConfig
import app.common.LazyFactory

class NtripClient(port: Int, l: ServiceConfig, server: String, mount: String, user: String, pass: String) : TaskBase(l) {
	val host: String
	val port: Int
	val mount: String
	val user: String
	val pass: String

	// Sent to the caster every second; holds the latest position sentence once one is known.
	var lineEnd: String? = null
	val worker: NtripThread

	override fun close() {
		// Clearing running first lets the worker's loops end, and the interrupt cuts short any
		// sleep so it skips the 3 s retry wait.
		worker.running = false
		worker.interrupt()
	}

	// Members of the shared base that this client does not support.
	override fun createFilter(): IntentFilter = throw UnsupportedOperationException()

	override fun prepare() = throw UnsupportedOperationException()

	override fun nextRange(current: Int): IntArray? = throw UnsupportedOperationException()

	override fun previousRange(current: Int): IntArray? = throw UnsupportedOperationException()

	override val state: Int
		get() = throw UnsupportedOperationException()

	companion object {
		// NO_WRAP keeps the credentials on one header line, and the closing blank line ends the
		// headers. Example: user a, password b, mountpoint M gives Basic YTpi and GET /M HTTP/1.0.
		fun buildAuthRequest(mountpoint: String, user: String, password: String): String {
			var user = user
			user = "$user:$password"
			val b64 = Base64.encodeToString(
					user.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
			return (("GET /" + mountpoint) + " HTTP/1.0\r\n"
					+ "User-Agent: ExampleNTRIPClient/20170312\r\n"
					+ "Accept: */*\r\nConnection: close\r\n"
					+ "Authorization: Basic " + b64 + "\r\n\r\n")
		}
	}

	init {
		this.host = server
		this.port = port
		this.mount = mount
		this.user = user
		this.pass = pass
		// Connecting begins here, during construction.
		this.worker = NtripThread(this, 0)
		worker.start()
		this.lineEnd = "\r\n"
	}

	override fun updatePosition(
		lat: Double,
		lng: Double,
		alt: Double,
		quality: Int,
		sat: Int
	) {
		this.lineEnd = LazyFactory.build(lat, lng, alt, quality, sat)
	}
}
