/*
 * Runs one of three background loops picked by mode. Mode 0 keeps an NTRIP session with an
 * NtripClient alive and reconnects 3 s after each session ends. Mode 1 forwards the owner's
 * lastData once a second. Mode 2 asks for the remote-controller channels every 99 ms or so. Every
 * loop stops when running is false, and owner is cast to the type the mode expects, so the
 * constructor used must match the mode.
 */
package app.ntrip

import android.util.Log
import app.breakpoint.KeyDataHolder
import app.breakpoint.RtcmCallback
import com.melvelia.sdk.core.RtcmSDKManager
import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.key.RemoteControllerKey
import app.config.ServiceConfig
import com.galbedex.rcsdk.log.Logger
import java.net.Socket

class NtripThread : Thread {
	val owner: Any?
	val mode: Int
	@JvmField var running: Boolean

	constructor(client: TaskBase?, mode: Int) : super() {
		this.mode = mode
		owner = client
		running = true
	}

	constructor(holder: KeyDataHolder?) : super() {
		mode = 2
		owner = holder
		running = false
	}

	override fun run() {
		when (mode) {
			0 -> {
				val client = owner as NtripClient
				while (running) {
					// Null means the session ended with no error; either way the loop reconnects
					// while running is true.
					val err = this.runSession(client)
					if (err != null) {
						Log.d("jdoe", "ntrip exception:$err")
						Logger.log("ntrip exception:$err")
						ServiceConfig.setState(-1)
						err.printStackTrace()
					}
					if (!running) {
						break
					}
					// An interrupt from close lands here, and the while check then ends the loop.
					try {
						sleep(3000)
					} catch (t: Throwable) {
						Log.d("jdoe", "ntrip run exception:$t")
						Logger.log("ntrip run exception:$t")
					}
				}
				ServiceConfig.setState(-1)
				Log.d("jdoe", "ntrip client quit")
				Logger.log("ntrip quit")
				return
			}
			1 -> {
				var data: String? = null
				while (running) {
					data = (owner as RtcmCallback).lastData
					if (data != "") {
						RtcmSDKManager.getInstance().sendGga(data)
						Log.d("jdoe", "gga: $data")
					}
					try {
						sleep(1000)
					} catch (e: InterruptedException) {
						Log.d("jdoe", "qxwz: interrupted:$e")
					}
				}
			}
			else -> {
				super.run()
				while (running) {
					KeyManager.get(RemoteControllerKey.KeyChannels, (owner as KeyDataHolder).periodicTask)
					synchronized(this) {
						try {
							(this as Object).wait(WAIT_BASE)
						} catch (e: InterruptedException) {
							e.printStackTrace()
						}
					}
				}
				return
			}
		}
	}

	/**
	 * In mode 2, running is set under the same lock as the launch, because that constructor leaves
	 * it false.
	 */
	override fun start() {
		when (mode) {
			2 -> {
				synchronized(this) {
					running = true
					super.start()
				}
				return
			}
		}
		super.start()
	}

	/**
	 * Returns the throwable that ended the session, or null if it ended normally. Before ICY 200
	 * OK arrives, each read is logged as reply text. After it, each chunk of up to 2048 bytes goes
	 * to client.onRtcmData. lineEnd is resent once 1000 ms have passed. When nothing is waiting,
	 * the loop sleeps 100 ms and does not block in read.
	 */
	private fun runSession(client: NtripClient): Throwable? {
		var replyReceived = 0
		var socket: Socket? = null
		try {
			socket = Socket(client.host, client.port)
			socket.soTimeout = 10000
			socket.reuseAddress = true
			socket.tcpNoDelay = true
			val inputStream = socket.inputStream
			val outputStream = socket.outputStream
			val auth: String = NtripClient.Companion.buildAuthRequest(
					client.mount, client.user, client.pass
			)
			Log.d("jdoe", "auth: GET /" + client.mount)
			outputStream.write(auth.toByteArray(Charsets.UTF_8))
			val rx = ByteArray(2048)
			var last = System.currentTimeMillis()
			while (running) {
				val t = System.currentTimeMillis()
				val avail = inputStream.available()
				if (avail > 0) {
					val nread = inputStream.read(rx)
					if (nread < 0) {
						break
					}
					if (replyReceived != 0) {
						val msg = rx.copyOfRange(0, nread)
						client.onRtcmData(msg)
					} else {
						val reply = String(rx, 0, nread, Charsets.UTF_8)
						Log.d("jdoe", "reply: $reply")
						Logger.log("ntrip reply: $reply")
						if (reply.indexOf("ICY 200 OK") >= 0) {
							replyReceived = 1
							Logger.log("ntrip authed")
							ServiceConfig.setState(0)
						}
						// Any reply chunk gets an answer, not only the OK one; continue skips the
						// timer, so last is not reset.
						outputStream.write(client.lineEnd!!.toByteArray(Charsets.UTF_8))
						continue
					}
				}
				if (t - last >= 1000) {
					outputStream.write(client.lineEnd!!.toByteArray(Charsets.UTF_8))
					last = t
				} else if (avail == 0) {
					sleep(100)
				}
			}
			socket.close()
			ServiceConfig.setState(-1)
		} catch (e: Throwable) {
			try {
				socket?.close()
			} catch (ignored: Throwable) {
			}
			return e
		}
		return null
	}

	companion object {
		private val WAIT_BASE = 99L
	}
}
