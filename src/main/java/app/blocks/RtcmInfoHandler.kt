/*
 * Handles each RtcmInfo update. It stores the update on ConnectionManager2 and publishes it on
 * statusLive. When the update is active, carries a key and has not expired, it starts a correction
 * source by type: type 1 creates one shared RtcmCallback and adds AppState.forwarder to its extra
 * list, and type 3 opens an NTRIP stream from host and port.
 */
package app.blocks

import app.breakpoint.RtcmCallback
import com.ixdenix.ags.model.RtcmInfo

internal object RtcmInfoHandler : kotlin.jvm.internal.Lambda<Unit>(1), (RtcmInfo?) -> Unit {
    override fun invoke(info: RtcmInfo?) {
        handleRtcmInfo(info)
    }

    private fun handleRtcmInfo(info: RtcmInfo?) {
        // A null update or one with an error marks AppState as disconnected, and nothing here sets
        // it back to true.
        if (info == null) {
            AppState.connected = false
        }

        if (info != null && info.error != null) {
            AppState.connected = false
        }

        // The update is stored and posted even when null or failed, so observers see failures too.
        ConnectionManager2.rtcmInfo = info
        ConnectionManager2.statusLive.postValue(info)
        if (info != null && info.active && !info.qxdsk.isBlank() && info.expired > System.currentTimeMillis()) {
            val listener = AppState.forwarder
            val type = info.type
            if (type == 1) {
                if (info.active && !info.qxdsk.isBlank() && info.expired > System.currentTimeMillis()) {
                    val ak = info.qxak
                    val esn = info.qxas
                    val sk = info.qxdsk
                    val sn = info.qxdss
                    val deviceId = info.qxid
                    val deviceType = info.devtype

                    // The connection is built only once, so later updates reuse it with the old
                    // keys.
                    if (ConnectionManager2.connection == null) {
                        val buffer = ConnectionManager2.rtcmBuffer
                        // A non-empty qxdss selects mode 2 with qxdsk and qxdss; otherwise mode 1
                        // uses qxak and qxas.
                        val connection = if (sn != null && sn.isNotEmpty()) {
                            RtcmCallback(2, buffer, sk, sn, deviceId, deviceType)
                        } else {
                            RtcmCallback(1, buffer, ak, esn, deviceId, deviceType)
                        }

                        ConnectionManager2.connection = connection
                        ConnectionManager2.rtcmInfo?.source = "qx"
                    }

                    (ConnectionManager2.connection?.extra as ArrayList<RtcmForwarder>?)?.add(listener)
                }
            } else if (type == 3 && info.active && !info.host.isBlank() && info.expired > System.currentTimeMillis()) {
                // For example, "name:2101" yields host "name" and port 2101. A host with no colon,
                // or a port that is not a number, throws.
                val split = info.host.split(":")
                ConnectionManager2.startNtrip(
                    split[0],
                    split[1].toInt(),
                    info.mount,
                    info.user,
                    info.pass,
                    listener
                )
            }
        }
    }

}
