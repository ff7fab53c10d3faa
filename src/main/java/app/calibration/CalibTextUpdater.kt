/*
 * Writes calibration readouts into the popup's calibBinding text views, choosing the view and the
 * value by kind. Kind 0 shows progress from AppState.signalF, ignoring its own argument. Kind 1
 * shows the channel of a DroneStatus. Other kinds turn an ImuInfo reading into a rounded pwm
 * value.
 */
package app.calibration

import app.blocks.AppState
import app.core.ChannelId
import app.core.DroneStatus
import app.core.ImuInfo
import app.core.ScoreCalculator
import app.core.StatusRecord
import app.map2.ViewUtils

class CalibTextUpdater(private val popup: BaseStepPopup, val kind: Int) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                data as StatusRecord?
                popup.calibBinding!!.elapsedText.text =
                    "${popup.context.getString(R.string.progress)}: " + (AppState.signalF.value as StatusRecord?)?.run {
                        ViewUtils.formatFloat(ratio, 1)
                    }
            }
            1 -> {
                val status = data as DroneStatus
                // info must be a ChannelId or this throws, even for devTypes that write nothing.
                status.info as ChannelId

                // devType 1 and 2 produce the same text. Other devTypes leave durationText
                // unchanged.
                if (status.devType.toInt() == 1) {
                    popup.calibBinding!!.durationText.setText(
                        " " + popup.context.getString(R.string.channel) + ":" + (status.info as ChannelId).channel
                    )
                } else if (status.devType.toInt() == 2) {

                    popup.calibBinding!!.durationText.setText(
                        " " + popup.context.getString(R.string.channel) + ":" + (status.info as ChannelId).channel
                    )
                }
            }
            else -> {
                data as ImuInfo
                // Both bounds must be present, or the !! below throws.
                val minPwm = (AppState.scoreData.value as ScoreCalculator?)?.scoreAt(31)
                val maxPwm = (AppState.scoreData.value as ScoreCalculator?)?.scoreAt(55)
                val x = data.magZ
                // magZ is read as a percentage between the bounds, then rounded to the nearest 10.
                // With bounds 1000 and 2000 and magZ 45.5, the value is 1455, then 145.5, which
                // rint makes 146, giving 1460.
                val y = Math.rint((minPwm!! + (x / 100.0) * (maxPwm!! - minPwm)) / 10).toInt() * 10
                popup.calibBinding!!.artistText.setText(" pwm: $y")
            }
        }
    }
}
