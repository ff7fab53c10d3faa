/*
 * Runs a background thread that, once a second, pings the secondary server (when isPingEnabled
 * allows) and then the primary server with the shell ping command. It drops the matching TCP
 * connection through TCPCommManager when the output reports 100% packet loss. Both connection keys
 * are built once, at construction, from AppConfig addresses and port by overridable factory
 * methods. start2 resets some counters and starts a fresh ping thread in place of any earlier one,
 * and stopPing stops it.
 */
package com.galbedex.rcsdk.connection

import android.content.Context
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.commmanager.TCPCommManager
import com.galbedex.rcsdk.commmanager.TCPKey
import java.io.BufferedReader
import java.io.InputStreamReader

internal abstract class ConnectionMonitor {
    var listener: CommListener? = null
    var secondListener: CommListener? = null
    /**
     * start2 interrupts the previous thread before storing a new one; stopPing interrupts it but
     * keeps the reference.
     */
    private var pingThread: PingThread? = null
    var retryCount = 0
    var errorCount = 0
    var sentCount = 0
    var receivedCount = 0
    var lastRcSignal = 0
    var lastSkySignal = 0
    var timeout = 0
    var pingCount = 0
    var lostCount = 0
    var recoveryCount = 0
    val status = ConnectInfo(false, 0, 0)
    val primaryConnection = createPrimaryConnection()
    val secondaryConnection = createSecondaryConnection()

    inner class PingThread() : Thread() {
        private var running = false

        // Waits for the process to exit, then returns its stdout lines followed by its stderr
        // lines, each ended by ';', so a caller can search all the output with one indexOf.
        fun execute(cmd: String): String {
            val process = Runtime.getRuntime().exec(cmd)
            try {
                process.waitFor()
                val br1 = BufferedReader(InputStreamReader(process.inputStream))
                val br2 = BufferedReader(InputStreamReader(process.errorStream))
                val sb = StringBuilder("")
                while (true) {
                    val line = br1.readLine() ?: break
                    sb.append(line).append(';')
                }
                while (true) {
                    val line = br2.readLine() ?: break
                    sb.append(line).append(';')
                }
                return sb.toString()
            } finally {
                // destroy also closes the process's three streams, as in TCPComm.executeCmd.
                process.destroy()
            }
        }

        // Clearing running first matters: the interrupt usually lands in sleep, and run's catch
        // swallows that InterruptedException, so only the flag ends the loop.
        override fun interrupt() {
            running = false
            super.interrupt()
        }

        override fun run() {
            running = true
            while (running) {
                try {
                    Thread.sleep(1000)
                    if (isPingEnabled()) {
                        // The secondary and primary pings share one try, so an exception here
                        // skips the primary check for that pass.
                        val r2 = execute("ping -c 1 -w 2 ${secondaryConnection.serverIp}")
                        if (r2.indexOf("100% packet loss") != -1) {
                            TCPCommManager.disconnect(secondaryConnection)
                        }
                    }
                    val r1 = execute("ping -c 1 -w 2 ${primaryConnection.serverIp}")
                    if (r1.indexOf("100% packet loss") != -1) {
                        TCPCommManager.disconnect(primaryConnection)
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }

    open fun createPrimaryConnection(): TCPKey {
        return TCPCommManager.createKey(AppConfig.primaryServerIp(), AppConfig.serverPort())
    }

    open fun createSecondaryConnection(): TCPKey {
        return TCPCommManager.createKey(AppConfig.secondaryServerIp(), AppConfig.serverPort())
    }

    open fun stopPing() {
        try {
            if (pingThread != null) {
                pingThread?.interrupt()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Gates only the secondary ping; the primary is pinged on every pass regardless.
     */
    open fun isPingEnabled(): Boolean {
        return true
    }

    open fun start2(context: Context?) {
        retryCount = 0
        errorCount = 0
        lostCount = 0
        recoveryCount = 0
        if (pingThread != null) {
            pingThread?.interrupt()
        }
        val t = PingThread()
        pingThread = t
        t.start()
    }

    /** Strips double quotes from [temp] and parses the rest as an int; returns 0 if that fails. */
    fun parseQuotedInt(temp: String): Int {
        // For example "\"-63\"" gives -63, while an empty string or a number beyond Int range also
        // gives 0.
        val end = temp.replace("\"", "", false).toIntOrNull()
        return end ?: 0
    }

    internal data class ConnectInfo(
        var connect: Boolean,
        var rcSignal: Int,
        var skySignal: Int
    ) {

        /**
         * connect is written as a quoted string and the signals as bare numbers, e.g.
         * {"connect":"false","rcSignal":0,"skySignal":0} for the initial status.
         */
        fun toJson(): String {
            return "{\"connect\":\"" + connect + "\",\"rcSignal\":" + rcSignal +
                ",\"skySignal\":" + skySignal + '}'
        }
    }
}
