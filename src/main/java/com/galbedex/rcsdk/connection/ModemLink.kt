package com.galbedex.rcsdk.connection

import android.content.Context
import android.text.TextUtils
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.commmanager.TCPCommManager
import com.galbedex.rcsdk.log.Logger
import com.galbedex.rcsdk.log.MathUtils

internal class ModemLink : ConnectionMonitor() {
    private val primaryListener = PrimaryListener()
    private val secondaryListener = SecondaryListener()
    private var primaryPending = ""
    private var secondaryPending = ""

    fun requireData(data: ByteArray) {

    }

    // Parses a "^DAPRI:" report; link 1 and link 2 values are averaged into one signal quality.
    fun parseSignal(str: String) {
        if (str.startsWith("^DAPRI:")) {
            try {
                val split = str.split(":")[1].trim()
                val split2 = split.split(",")
                // A report needs at least 19 comma-separated fields after the colon; shorter
                // reports change nothing and notify no one.
                if (split2.size > 18) {
                    if (split2[1] == "1") {
                        // Each field is read as a quoted integer. The fields from link 1 and link
                        // 2 live in members that persist between calls, so a report from one link
                        // is combined with the latest stored values of the other.
                        sentCount = parseQuotedInt(split2[2])
                        retryCount = parseQuotedInt(split2[4])
                        lastRcSignal = parseQuotedInt(split2[5])
                        timeout = parseQuotedInt(split2[6])
                    } else if (split2[1] == "2") {
                        receivedCount = parseQuotedInt(split2[2])
                        errorCount = parseQuotedInt(split2[4])
                        lastSkySignal = parseQuotedInt(split2[5])
                        pingCount = parseQuotedInt(split2[6])
                    }
                    var pingSent = 0
                    var pingRecv = 0
                    var rssi = 0
                    var computedRssi = 0
                    // A zero counts as "no value", so the average falls back to whichever side is
                    // non-zero. For example, sentCount 10 and receivedCount 0 give 10, while 10
                    // and 20 give 15. Integer division truncates toward zero.
                    if (sentCount != 0 && receivedCount != 0) {
                        pingSent = (sentCount + receivedCount) / 2
                    } else if (sentCount != 0) {
                        pingSent = sentCount
                    } else if (receivedCount != 0) {
                        pingSent = receivedCount
                    }

                    if (retryCount != 0 && errorCount != 0) {
                        pingRecv = (retryCount + errorCount) / 2
                    } else if (retryCount != 0) {
                        pingRecv = retryCount
                    } else if (errorCount != 0) {
                        pingRecv = errorCount
                    }

                    // For example, -80 and -90 average to -85.
                    if (lastRcSignal != 0 && lastSkySignal != 0) {
                        rssi = (lastRcSignal + lastSkySignal) / 2
                    } else if (lastRcSignal != 0) {
                        rssi = lastRcSignal
                    } else if (lastSkySignal != 0) {
                        rssi = lastSkySignal
                    }

                    // This average, built from field 6 of each link, is passed as the fourth
                    // argument to computeSignalQuality. That argument is the only one that affects
                    // the score.
                    if (timeout != 0 && pingCount != 0) {
                        computedRssi = (timeout + pingCount) / 2
                    } else if (timeout != 0) {
                        computedRssi = timeout
                    } else if (pingCount != 0) {
                        computedRssi = pingCount
                    }

                    status.setSignalQuality(
                        computeSignalQuality(
                            pingSent, pingRecv, rssi, computedRssi
                        )
                    )
                    // After each accepted report, the primary listener receives the whole status
                    // report. The same listener also gets every raw primary line from
                    // processLines.
                    if (listener != null) {
                        listener!!.onReadData(status.getReport().toByteArray())
                    }
                }
            } catch (e: Exception) {
                // Parse errors, such as a non-numeric field, are only printed. Values already
                // stored from earlier fields of the same report stay changed.
                e.printStackTrace()
            }
        } else if (str.startsWith("^DRPRI:")) {
        }
    }

    private fun processLines(datas: ByteArray, isSky: Boolean) {
        // Each link has its own pending buffer, so partial lines from the two connections never
        // mix.
        val data = (if (isSky) secondaryPending else primaryPending) + String(datas)
        // Text after the last CRLF is held back and joined to the next read. Empty lines are
        // still forwarded to the listeners and are only filtered out before parsing.
        val lines = data.split("\r\n")
        // For example, pending "^DAP" plus a read of "RI:x\r\nOK\r\n^D" splits into "^DAPRI:x",
        // "OK" and "^D". Only "^D" is kept for the next read.
        if (isSky) secondaryPending = lines.last() else primaryPending = lines.last()
        Logger.getDefault().logWarn("isSky:${isSky},$data")
        for (line in lines.dropLast(1)) {
            if (isSky) {
                if (secondListener != null) {
                    secondListener!!.onReadData(line.toByteArray())
                }
            } else {
                if (listener != null) {
                    listener!!.onReadData(line.toByteArray())
                }
            }
            // "OK" replies are not parsed. Primary lines go to parseSignal, and secondary lines go
            // to onLine.
            if (!TextUtils.isEmpty(line) && line != "OK") {
                if (isSky) {
                    onLine(line)
                } else {
                    parseSignal(line)
                }
            }
        }
    }

    fun send(data: ByteArray) {
        // Raw bytes are passed to the primary connection as given, with no line terminator added.
        TCPCommManager.instance.sendPayload(primaryConnection, data)
    }

    // Only the SNR decides the score; the clamped values are not used.
    fun computeSignalQuality(rssi: Int, rsrp: Int, rsrq: Int, snr: Int): Int {
        val clippedRssi = MathUtils.clampInt(rssi, -121, -64)
        val clippedRsrp = MathUtils.clampInt(rsrp, -114, -89)
        val clippedRsrq = MathUtils.clampInt(rsrq, -176, -95)

        val snrScore = when {
            // Thresholds are strict, so an snr of 19 scores 90 and 20 scores 100. Anything at or
            // below -5 scores 10.
            snr > 19 -> 100
            snr > 16 -> 90
            snr > 13 -> 80
            snr > 10 -> 70
            snr > 7 -> 60
            snr > 4 -> 50
            snr > 1 -> 40
            snr > -2 -> 30
            snr > -5 -> 20
            else -> 10
        }

        // Multiplying by 100 and dividing by 100 returns snrScore unchanged for these values.
        return (snrScore * 100) / 100
    }

    fun onLine(line: String) {

    }

    override fun stopPing() {
        super.stopPing()
        TCPCommManager.instance.apply {
            // Reporting is switched off on both connections before the listeners are removed.
            sendPayload(primaryConnection, "at^dapr=0".toByteArray());
            sendPayload(secondaryConnection, "at^drpr=0".toByteArray());
            removeListener(secondaryConnection, secondaryListener)
            removeListener(primaryConnection, primaryListener)
        }
    }

    override fun start2(context: Context?) {
        TCPCommManager.instance.apply {
            // Both listeners are registered before the base start2 runs.
            addListener(primaryConnection, primaryListener)
            addListener(secondaryConnection, secondaryListener)
        }
        super.start2(context)
    }

    private inner class PrimaryListener : CommListener {
        override fun onConnectSuccess() {
            // Clearing the buffer keeps a partial line from an earlier session from being joined
            // to new data.
            primaryPending = ""
            // The setup commands run on a new thread, with 100 ms pauses before each one. The
            // order is authentication, then enabling reports, then the third command. Connected is
            // set only after all three sends.
            Thread {
                Thread.sleep(100)
                val password = "AT+AUTH=" + AppConfig.authUser() + "," + AppConfig.authPassword()
                val instance = TCPCommManager.instance
                instance.sendPayload(primaryConnection, password.toByteArray())
                Thread.sleep(100)
                instance.sendPayload(primaryConnection, "at^dapr=1".toByteArray())
                Thread.sleep(100)
                instance.sendPayload(primaryConnection, "at^dlks=1".toByteArray())
                status.setConnected(true)
            }.start()
        }


        override fun onConnectFail(exception: SkyException?) {
            // A failed connect and a disconnect both mark the status as not connected. The
            // secondary listener leaves the status untouched in these cases.
            status.setConnected(false)
        }

        override fun onDisconnect() {
            status.setConnected(false)
        }

        override fun onReadData(data: ByteArray?) {
            // A null read returns from the template expression before logging or processing, so
            // nothing is buffered.
            Logger.getDefault().logInfo(
                "H30 地面端TCP收到数据(${primaryConnection.serverIp}:${primaryConnection.serverPort}):${
                    String(
                        data ?: return
                    )
                }"
            )
            processLines(data, false)
        }
    }

    private inner class SecondaryListener : CommListener {
        override fun onConnectSuccess() {
            // The secondary connection follows the same sequence with its own report command. It
            // never sets the connected status.
            secondaryPending = ""
            Thread {
                Thread.sleep(100)
                val password = "AT+AUTH=" + AppConfig.authUser() + "," + AppConfig.authPassword()
                val instance = TCPCommManager.instance
                instance.sendPayload(secondaryConnection, password.toByteArray())
                Thread.sleep(100)
                instance.sendPayload(secondaryConnection, "at^drpr=1".toByteArray())
                Thread.sleep(100)
                instance.sendPayload(secondaryConnection, "at^dlks=1".toByteArray())
            }.start()
        }

        override fun onReadData(data: ByteArray?) {
            // Null reads are ignored. Non-null data goes through the shared line splitter with the
            // secondary buffer.
            processLines(data ?: return, true)
        }

        override fun onConnectFail(exception: SkyException?) {

        }

        override fun onDisconnect() {

        }
    }
}
