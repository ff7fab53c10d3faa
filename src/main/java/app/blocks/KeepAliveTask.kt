/*
 * Timer task that writes a three-byte ping to AppState.controller while more than 4000 ms have
 * passed since AppState.lastPingTime; otherwise it cancels AppState.timer.
 */
package app.blocks

import android.util.Log
import java.util.TimerTask

internal class KeepAliveTask : TimerTask() {
    override fun run() {
        if (System.currentTimeMillis() - AppState.lastPingTime > 4000) {
            Log.v("dorin", "MyTimerTask run")
            val ping = byteArrayOf(
                1.toByte(),
                2.toByte(),
                3.toByte()
            )

            AppState.controller.write(ping)
        } else {
            AppState.timer.cancel()
        }
    }
}
