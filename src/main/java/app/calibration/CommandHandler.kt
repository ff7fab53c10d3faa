/*
 * Routes replies into PumpCalibDialog. Kind 0 posts each AnswerUserData onto mEvent. Other kinds
 * react to msgid 23, cmd 28 replies by switching the step page and stopping calibration.
 */
package app.calibration

import app.blocks.AppState
import app.core.AnswerUserData

class CommandHandler(val dialog: PumpCalibDialog, val kind: Int) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (kind) {
            0 -> if (data is AnswerUserData) dialog.mEvent.postValue(data)
            else -> {
                val msg = data as AnswerUserData
                if (msg.msgid == 23) when (msg.cmd) {
                    28 -> {
                        // param1 2 and 3 stop calibration after showing their page. Value 1 only
                        // shows the start prompt.
                        when (msg.param1) {
                            1 -> BaseStepPopup.showStartPrompt(dialog)
                            2 -> {
                                BaseStepPopup.showConfirmStep(dialog)
                                dialog.stopCalibration()
                            }
                            3 -> {
                                BaseStepPopup.showCompletion(dialog)
                                dialog.stopCalibration()
                            }
                        }

                        // Runs for every cmd 28 reply, including param1 1 and unknown values.
                        AppState.droneController?.resumeTask()
                    }
                }
            }
        }
    }
}
