package handlers

import android.util.Log
import connection.ConnectionManager

/**
 * A Runnable for StatusUtils.runAsync; kind picks the job. Kind 29 reads the given connection
 * (target) until it is replaced or the thread is interrupted, posting connected/lost when frames
 * start or stop arriving. arg is unused by kind 29.
 */
class BackgroundTask(private val kind: Int, private val arg: Any?, private val target: Any?) : Runnable {

    override fun run() {
        when (kind) {
            29 -> {
                val connection = target as ConnectionManager.Connection
                var connected = false
                var idleRounds = 0
                while (!Thread.currentThread().isInterrupted &&
                    ConnectionManager.currentConnection() === connection
                ) {
                    val before = connection.counter
                    try {
                        connection.poll()
                    } catch (e: Exception) {
                        Log.e("BackgroundTask", "connection read failed", e)
                    }
                    if (connection.counter != before) {
                        idleRounds = 0
                        if (!connected) {
                            connected = true
                            ConnectionManager.postConnected(true)
                        }
                    } else if (connected && ++idleRounds >= LOST_AFTER) {
                        // About 3 s without a frame counts as a lost link.
                        connected = false
                        ConnectionManager.postConnected(false)
                    }
                    try {
                        Thread.sleep(POLL_MS)
                    } catch (e: InterruptedException) {
                        return
                    }
                }
            }
            else -> Log.w("BackgroundTask", "unknown kind $kind ($arg)")
        }
    }

    companion object {
        const val POLL_MS = 100L
        const val LOST_AFTER = 30
    }
}
