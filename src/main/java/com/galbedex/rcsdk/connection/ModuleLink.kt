/*
 * Runs two TCP links on top of ConnectionMonitor. start2 registers a listener on each link before
 * the base start runs; stopPing sends at^dapr=0 and unregisters them. When the primary link comes
 * up, a background thread sends AT+AUTH with the configured user and password and then at^dapr=1,
 * marks status connected and pushes its text to listener. The secondary link gets only the
 * AT+AUTH. Incoming bytes are split into CRLF lines: primary lines update a retry figure in status
 * and go to listener, and secondary lines go to secondListener.
 */
package com.galbedex.rcsdk.connection

import android.content.Context
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.commmanager.TCPCommManager
import com.galbedex.rcsdk.commmanager.TCPKey
import com.galbedex.rcsdk.common.error.SkyException
import java.nio.charset.StandardCharsets

internal class ModuleLink : ConnectionMonitor() {

    private val connectListener = ConnectListener(this)
    private val authListener = AuthListener(this)
    /**
     * Holds the unterminated tail of the last primary read. It is cleared on each primary connect,
     * so a fragment from an earlier connection is never prepended.
     */
    private var controllerPending = ""

    /**
     * Both listeners are in place before the base start runs.
     */
    override fun start2(ctx: Context?) {
        val mgr = TCPCommManager.instance
        mgr.addListener(primaryConnection, connectListener)
        mgr.addListener(secondaryConnection, authListener)
        super.start2(ctx)
    }

    override fun stopPing() {
        super.stopPing()

        val mgr = TCPCommManager.instance
        mgr.sendPayload(primaryConnection, "at^dapr=0".toByteArray(StandardCharsets.UTF_8))
        mgr.removeListener(primaryConnection, connectListener)
        mgr.removeListener(secondaryConnection, authListener)
    }

    override fun createPrimaryConnection(): TCPKey {
        return TCPCommManager.instance.createKey(
            AppConfig.primaryIp(),
            AppConfig.primaryPort()
        )
    }

    override fun createSecondaryConnection(): TCPKey {
        return TCPCommManager.instance.createKey(
            AppConfig.secondaryIp(),
            AppConfig.secondaryPort()
        )
    }

    private class ConnectListener(private val host: ModuleLink) : CommListener {

        /**
         * Written by the TCP callback thread and read by the auth thread; Volatile and the lock on
         * this listener keep the two in step.
         */
        @Volatile
        var linkUp = false

        companion object {
            /**
             * Waits 100 ms, sends AT+AUTH, waits 100 ms, sends at^dapr=1, then reports connected
             * only if onDisconnect has not cleared linkUp in the meantime. It locks
             * host.connectListener, the same object onDisconnect locks, so a disconnect cannot
             * fall between the check and the status update.
             */
            fun sendAuthAndEnable(host: ModuleLink) {
                Thread.sleep(100)
                val auth = "AT+AUTH=${AppConfig.authUser()},${AppConfig.authPassword()}"
                val mgr: TCPCommManager = TCPCommManager.instance
                mgr.sendPayload(host.primaryConnection, auth.toByteArray(StandardCharsets.UTF_8))
                Thread.sleep(100)
                mgr.sendPayload(host.primaryConnection, "at^dapr=1".toByteArray(StandardCharsets.UTF_8))

                synchronized(host.connectListener) {
                    if (!host.connectListener.linkUp) {
                        return
                    }
                    host.status.isConnected = true
                    host.listener?.onReadData(host.status.statusText.toByteArray(StandardCharsets.UTF_8))
                }
            }
        }

        override fun onConnectSuccess() {
            host.controllerPending = ""
            linkUp = true
            // The work runs on a fresh thread, so the 200 ms of sleeps stay off the calling
            // thread.
            Thread { sendAuthAndEnable(host) }.start()
        }

        override fun onConnectFail(error: SkyException?) {
            // A failure only clears the flag; unlike onDisconnect, it sends no status text to
            // listener.
            host.status.isConnected = false
        }

        override fun onReadData(data: ByteArray?) {
            if (data == null) {
                return
            }

            host.handleIncoming(data, false)
        }

        override fun onDisconnect() {
            synchronized(this) {
                linkUp = false
                host.status.isConnected = false
                host.listener?.onReadData(host.status.statusText.toByteArray(StandardCharsets.UTF_8))
            }
        }
    }

    private class AuthListener(private val host: ModuleLink) : CommListener {

        companion object {
            fun sendAuth(host: ModuleLink) {
                Thread.sleep(100)
                val auth = "AT+AUTH=${AppConfig.authUser()},${AppConfig.authPassword()}"
                val mgr: TCPCommManager = TCPCommManager.instance
                mgr.sendPayload(host.secondaryConnection, auth.toByteArray(StandardCharsets.UTF_8))
            }
        }

        override fun onConnectSuccess() {
            // Same 100 ms delay on its own thread, but with no at^dapr=1 and no status report.
            Thread { sendAuth(host) }.start()
        }

        override fun onConnectFail(error: SkyException?) {}

        override fun onReadData(data: ByteArray?) {
            if (data == null) {
                return
            }

            host.handleIncoming(data, true)
        }

        override fun onDisconnect() {}
    }

    /**
     * Only ^DAPRI lines with more than six comma fields change anything. Field 1 picks the counter
     * ("1" sets retryCount, "2" sets errorCount), and the value comes from field 5. The figure
     * stored is the integer mean when both counters are non-zero, otherwise whichever one is
     * non-zero, otherwise 0. Example: retryCount 10 and errorCount 21 give 15.
     */
    private fun handleResponse(response: String) {
        if (response.startsWith("^DAPRI:", ignoreCase = true)) {
            var str = response
            // Spaces are stripped so that fields compare exactly; for example, " 1" becomes "1".
            str = str.replace(" ", "")
            str = str.replace("^DAPRI:", "", ignoreCase = true)
            val parts = str.split(",")
            if (parts.isNotEmpty() && parts.size > 6) {
                if (parts[1] == "1") {
                    retryCount = parseQuotedInt(parts[5])
                } else if (parts[1] == "2") {
                    errorCount = parseQuotedInt(parts[5])
                }
                if (retryCount != 0 && errorCount != 0) {
                    status.setRetryCount((retryCount + errorCount) / 2)
                } else if (retryCount != 0) {
                    status.setRetryCount(retryCount)
                } else if (errorCount != 0) {
                    status.setRetryCount(errorCount)
                } else {
                    status.setRetryCount(0)
                }

                listener?.onReadData(status.statusText.toByteArray(StandardCharsets.UTF_8))
            }
        } else if (response.startsWith("^DRPRI:", ignoreCase = true)) {}
    }

    /**
     * One read may hold several CRLF-separated lines. Each non-empty line is forwarded separately.
     * On the primary link, text after the last CRLF is held back and joined to the next read.
     */
    private fun handleIncoming(datas: ByteArray, control: Boolean) {
        // Example on the primary link: pending "^DA" plus the read "PRI:x\r\nOK\r\n^DR" splits
        // into "^DAPRI:x", "OK" and "^DR". The last piece becomes the new pending text, and the
        // first two are handled. A read ending in CRLF leaves an empty tail, so pending becomes
        // empty. The secondary link neither prepends nor holds back, so a partial line there is
        // forwarded as it is.
        var responses = ((if (control) "" else controllerPending) + String(datas, StandardCharsets.UTF_8)).split("\r\n")
        if (!control) {
            controllerPending = responses.last()
            responses = responses.dropLast(1)
        }
        for (str in responses) {
            if (str.isNotEmpty()) {
                if (control) {
                    if (secondListener == null) {
                        continue
                    }
                    secondListener!!.onReadData(str.toByteArray(StandardCharsets.UTF_8))
                } else {
                    // A ^DAPRI line makes listener receive the status text first and then the raw
                    // line.
                    handleResponse(str)
                    if (listener == null) {
                        continue
                    }
                    listener!!.onReadData(str.toByteArray(StandardCharsets.UTF_8))
                }
            }
        }
    }

    /**
     * Primary TCP link; H20RcConnection sends its RC2 data here.
     */
    fun sendToController(data: ByteArray) {
        TCPCommManager.instance.sendPayload(primaryConnection, data)
    }

    /**
     * Secondary TCP link; H20RcConnection sends its AIRLINK_SKY data here.
     */
    fun sendToDevice(data: ByteArray) {
        TCPCommManager.instance.sendPayload(secondaryConnection, data)
    }

    override fun isPingEnabled(): Boolean = false
}
