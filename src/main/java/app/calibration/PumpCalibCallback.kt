/*
 * Relays drone events into a PumpCalibPopup, with mode choosing the role. Mode 0 forwards answer
 * packets to its liveData, and mode 1 reads them back to end the check. Any other mode tracks
 * level data to move the popup's step.
 */
package app.calibration

import app.blocks.AppState
import app.core.AnswerData
import app.core.Level2
import app.functions.Transformer

/**
 * 喷洒泵校准对话框的回调逻辑。
 */
class PumpCalibCallback(
    val owner: PumpCalibPopup,
    val mode: Int
) : Transformer {
    override fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                if (p1 is AnswerData) {
                    val popup = owner
                    popup.liveData.setValue(p1)
                }
                return Unit
            }

            1 -> {
                val data = p1 as AnswerData
                // The check ends only on msgid 0x17, cmd 11 and param1 0. A param2 of 1 shows the
                // confirm step and 0 shows completion, and any param2 still requeries params and
                // drops the listener.
                if (data.msgid == 0x17 && data.cmd == 11) {
                    if (data.param1 == 0) {
                        if (data.param2 == 1) {
                            BaseStepPopup.showConfirmStep(owner)
                        } else if (data.param2 == 0) {
                            BaseStepPopup.showCompletion(owner)
                        }
                        AppState.drone?.queryParams()
                        AppState.drone?.removeListener(owner.callback)
                    }
                }
                return Unit
            }

            else -> {
                val data = p1 as Level2
                // Level data moves the step only while the step is 4.
                if (owner.step == 4) {
                    owner.step = data.right
                }
                return Unit
            }
        }
    }

}
