/*
 * Relays drone events for a PumpCalibDialog2, with mode choosing the role. Mode 0 sorts records
 * and answers into its two LiveData fields, and mode 1 ends the step on an answer. Any other mode
 * feeds record values into its calibration step.
 */
package app.calibration

import app.blocks.AppState
import app.core.ByteRecord
import app.core.AnswerData
import app.functions.Transformer

/**
 * 喷洒泵数据回调对话框的回调逻辑。
 */
class PumpDataCallback(
    val owner: PumpCalibDialog2,
    val mode: Int
) : Transformer {
    override fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                if (p1 is ByteRecord) {
                    owner.recordLiveData.setValue(p1)
                }

                if (p1 is AnswerData) {
                    owner.answerLiveData.setValue(p1)
                }

                return Unit
            }

            1 -> {
                val data = p1 as AnswerData
                // Only msgid 0x17, cmd 22 and param1 0 close it. param2 of 1 or 0 picks the
                // prompt, and any param2 still removes resultCallback.
                if (data.msgid == 0x17 && data.cmd == 22) {
                    if (data.param1 == 0) {
                        if (data.param2 == 1) {
                            BaseStepPopup.showConfirmStep(owner)
                        } else if (data.param2 == 0) {
                            BaseStepPopup.showCompletion(owner)
                        }

                        AppState.drone?.removeListener(owner.resultCallback)
                    }
                }

                return Unit
            }

            else -> {
                // A null record, or one whose readIndex is not 2, is ignored; otherwise its
                // writeIndex becomes the step.
                val rec = p1 as ByteRecord?
                if (rec != null && rec.readIndex == 2) {
                    val pump = rec.writeIndex
                    owner.setCalibStep(pump)
                }
                return Unit
            }
        }
    }

}
