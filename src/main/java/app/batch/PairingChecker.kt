/*
 * Runs a pairing step as a suspendable task. It asks the user to confirm, sends a pair command,
 * then polls every 500 ms until the connected flag turns true or the retry limit is reached. A
 * listener is added to AppState for the whole wait, and the finally block removes it on every
 * exit.
 */
package app.batch

import app.flow.ActivityCallback
import android.util.Log
import app.adapter.CommonHelpers
import app.blocks.AppState
import app.device2.DeviceModel
import app.task.TaskBase
import kotlinx.coroutines.delay

class PairingChecker : TaskBase() {
    override suspend fun run(): Pair<Boolean, String?> {
        val ret = awaitResultPair(
            requireContext().getString(R.string.title_check_pairing),
            requireContext().getString(R.string.msg_check_pairing)
        )
        // Any answer other than 1 ends the step with (false, null), and a result that is not a
        // Number makes the cast throw.
        if ((ret as Number).toInt() != 1) {
            return Pair(false, null)
        }

        connected = false
        notifyFlag(requireContext().getString(R.string.msg_checking_pairing), false)
        AppState.listeners.add(pairingListener)
        try {
            AppState.controller.sendCommand("pair", "")
            if (!connected) {
                delay(500L);
                while (true) {
                    // For the listed models no status request is sent, and the loop only waits for
                    // connected.
                    when (DeviceModel.modelName()) {
                        "G12", "G20", "H12", "H16", "H20", "H12Pro" -> {}
                        else -> {
                            Log.d("corvin", "check: pairing");
                            AppState.controller.requestStatus();
                        }
                    }
                    retryCount++
                    CommonHelpers.appendAndLog(StringBuilder("retryCount:  "),retryCount)
                    // At 500 ms per pass, 240 retries is about 120 s. The limit is checked before
                    // connected, so on the same pass the timeout wins.
                    if (retryCount > 240) { // 2 minutes
                        CommonHelpers.appendAndLog(StringBuilder("retryCount:  "),retryCount)
                        return Pair(false, null)
                    }
                    if (connected) {
                        break
                    }
                    delay(500L)
                }
            }
        } finally {
            AppState.listeners.remove(pairingListener)
        }
        return Pair(true, null)
    }

    var connected = false
    val pairingListener = ActivityCallback(0x10, this)
    var retryCount = 0
}
