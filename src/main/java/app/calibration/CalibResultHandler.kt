/*
 * Transformer for a pump calibration popup. Kind 0 posts each AnswerUserData onto popup.liveData.
 * Any other kind waits for a msgid 23, cmd 15, param1 10 result, which ends the wait and selects
 * the final page.
 */
package app.calibration

import app.blocks.AppState
import app.core.AnswerUserData
import app.functions.Transformer

class CalibResultHandler(val popup: PumpCalibPopup, val kind: Int) : Transformer {
    override fun invoke(data: Any?): Any? {
        when (kind) {
            0 -> if (data is AnswerUserData) popup.liveData.postValue(data)
            else -> {
                val msg = data as AnswerUserData
                if (msg.msgid == 23) when (msg.cmd) {
                    15 -> when (msg.param1) {
                        10 -> {
                            // The result ends the step-7 wait, so its timeout does not resend.
                            popup.handler.removeMessages(7)
                            // param2 of 1 shows completion and 0 shows the confirm step. Any other
                            // value changes no page, but the listener is still removed.
                            when (msg.param2) {
                                1 -> BaseStepPopup.showCompletion(popup)
                                0 -> BaseStepPopup.showConfirmStep(popup)
                            }
                            // popup.callback must be a CalibResultHandler. Removing it stops later
                            // results reaching this handler.
                            AppState.droneController?.removeListener(popup.callback as CalibResultHandler)
                        }
                    }
                }
            }
        }
        // Returns Unit for every input.
        return Unit
    }
}
