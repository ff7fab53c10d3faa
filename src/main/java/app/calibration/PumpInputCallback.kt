/*
 * Routes drone data into a PumpDataPopup by mode. Mode 0 writes the armed input, and mode 1
 * handles the write result. Mode 2 tracks pumpValue from IMU data, and any other mode tracks
 * startValue from score data.
 */
package app.calibration

import app.blocks.AppState
import app.core.ScoreCalculator
import app.core.ImuInfo
import app.functions.Transformer

/**
 * 手动输入喷洒泵数据对话框的回调逻辑。
 */
class PumpInputCallback(
    val owner: PumpDataPopup,
    val mode: Int
) : Transformer {
    override fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                if (p1 is ScoreCalculator && owner.submitted) {
                    // Scaling by 10 and then toInt truncates toward zero: 2.37 gives 23 and -1.25
                    // gives -12.
                    owner.inputValue?.let { editValue ->
                        val speed = (editValue * 10.0f).toInt()
                        AppState.drone?.run {
                            val sender = commandSender
                            // The scaled input is written as parameter 9 of the parameter table
                            // (message 30).
                            sender.sendParamPair(9, speed)
                        }
                    }
                    // submitted clears even when inputValue is null, so one submit allows at most
                    // one send.
                    owner.submitted = false
                }
                return Unit
            }

            1 -> {
                val value = p1 as Boolean
                // Both outcomes requery params and run pumpController; the flag only picks
                // completion or the confirm step.
                if (value) {
                    AppState.drone?.queryParams()
                    owner.pumpController.invoke()
                    BaseStepPopup.showCompletion(owner)
                } else {
                    AppState.drone?.queryParams()
                    owner.pumpController.invoke()
                    BaseStepPopup.showConfirmStep(owner)
                }
                return Unit
            }

            2 -> {
                // A null update leaves pumpValue unchanged.
                val imuInfo = p1 as ImuInfo?
                if (imuInfo != null) {
                    owner.pumpValue = imuInfo.velX - owner.startValue
                }
                return Unit
            }

            else -> {
                // A null update leaves startValue as it was.
                val calculator = p1 as ScoreCalculator?
                if (calculator != null) {
                    owner.startValue = calculator.scoreAt(9)
                }
                return Unit
            }
        }
    }

}
