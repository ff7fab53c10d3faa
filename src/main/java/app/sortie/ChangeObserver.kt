/*
 * Pushes observed values into the views of a StatusFragment's pickerHolder; one class serves
 * several streams, and kind picks the branch. Kind 3 stores the latest EftSeedPacket in
 * dateFormatter, and the score branch stores the minIndex and maxIndex flags. The kind 0 IMU
 * branch reads both, so what it shows depends on which packet and score arrived before it.
 */
package app.sortie

import android.widget.TextView
import androidx.lifecycle.Observer
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.core.DroneInfo2
import app.core.EftSeedPacket
import app.core.ImuInfo
import app.core.ScoreCalculator
import app.core.ScoreData
import app.core.StatusRecord
import app.map2.ViewUtils
import app.text.StringUtils
import com.ixdenix.ags.ui.widget.RadarView
import compat.ColorCompat as ColorUtils

internal class ChangeObserver(private val panel: StatusFragment, private val kind: Int) : Observer<Any?> {
    // kind selects which observed value this instance handles
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val imuInfo = value as ImuInfo
                (panel.pickerHolder.payload as TextView).text = panel.requireContext().getString(2132017564, ViewUtils.formatFloat(imuInfo.rollRate, 1))
                panel.pickerHolder.valueText.text = panel.requireContext().getString(2132017564, imuInfo.sats.toString())
                (panel.pickerHolder.extraPanel as TextView).text = panel.requireContext().getString(2132017564, ViewUtils.formatFloat(imuInfo.heading2, 1))
                AppState.refreshInfo()
                AppState.refreshStatus()
                // flagA (minIndex) is written by the ScoreData branch, so radar presence reflects the most
                // recent score update seen before this IMU update.
                val radarValue = panel.minIndex
                val heading = imuInfo.velY
                val velZ = imuInfo.heading
                val radarView = (panel.pickerHolder.radarView as RadarView)
                // Invalidates only when a value changed, so identical IMU updates skip the redraw.
                // The left side takes velY and the right side takes heading, and both use one
                // presence flag.
                if (radarValue != radarView.leftHasValue || heading != radarView.leftValue ||
                    radarValue != radarView.rightHasValue || velZ != radarView.rightValue
                ) {
                    radarView.leftValue = heading
                    radarView.leftHasValue = radarValue
                    radarView.rightValue = velZ
                    radarView.rightHasValue = radarValue
                    radarView.invalidate()
                }

                // Overrides the extraPanel text set above with "0.2" only in one case: the drone
                // text starts with "Z20", gyroBiasX truncates to 1, and maxIndex (bit 0 of score
                // slot 62) is 1.
                val taskInfo = AppState.droneInfo.value as DroneInfo2?
                if (StringUtils.startsWith(taskInfo?.text, "Z20", false) &&
                    imuInfo.gyroBiasX.toInt() == 1 && panel.maxIndex == 1
                ) {
                    (panel.pickerHolder.extraPanel as TextView).text = panel.requireContext().getString(2132017564, "0.2")
                }

                // The stored "area" index defaults to the language index and must lie within the
                // string array, or the lookup throws.
                val bundle = panel.requireContext().getSharedPreferences("appEFT", 0)
                val index = bundle.getInt("area", PumpUtils.getLanguageIndex())
                panel.pickerHolder.titleText.text = panel.requireContext().resources.getStringArray(2130903049)[index]

                // Connected mode shows "%" and "Rpm" with values from the stored EftSeedPacket.
                // Otherwise it shows "L" and "L/min" with the IMU's velZ and speed.
                val unit = if (PumpUtils.isConnected()) panel.requireContext().getString(2132018287) else panel.requireContext().getString(2132018863)
                (panel.pickerHolder.unitText as TextView).text = unit
                val bucket = if (PumpUtils.isConnected()) panel.requireContext().getString(2132018304) else panel.requireContext().getString(2132018864)
                (panel.pickerHolder.thirdPanel as TextView).text = bucket
                (panel.pickerHolder.firstPanel as TextView).text = if (PumpUtils.isConnected()) "%" else "L"
                (panel.pickerHolder.secondPanel as TextView).text = if (PumpUtils.isConnected()) {
                    // Fallback text while no packet has arrived yet, or after kind 3 stored null.
                    panel.dateFormatter?.valueA?.toString() ?: panel.requireContext().getString(2132018207)
                } else {
                    panel.requireContext().getString(2132017564, ViewUtils.formatFloat(imuInfo.velZ, 1))
                }
                (panel.pickerHolder.fourthPanel as TextView).text = if (PumpUtils.isConnected()) "Rpm" else "L/min"
                (panel.pickerHolder.iconImage as TextView).text = if (PumpUtils.isConnected()) {
                    panel.dateFormatter?.valueB?.toString() ?: panel.requireContext().getString(2132018207)
                } else {
                    panel.requireContext().getString(2132017564, ViewUtils.formatFloat(imuInfo.speed, 1))
                }
            }
            1 -> {
                val ratio = value as Float
                // Formatting depends on the adapter's current area setting.
                panel.pickerHolder.labelText.text = PumpUtils.formatByArea(panel.adapter.area, ratio, 1)
            }
            2 -> {
                val statusRecord = value as StatusRecord
                val view = panel.pickerHolder.sidePanel as TextView
                val context = panel.requireContext()
                val formatted = ViewUtils.formatFloat(statusRecord.ratio, 1)
                // The color is reapplied on every update, not only once.
                view.setTextColor(ColorUtils.getColor(context, 2131100476))
                view.text = formatted
            }
            3 -> {
                // Null is stored too, which sends the connected IMU display to its fallback
                // strings.
                panel.dateFormatter = value as EftSeedPacket?
            }
            else -> {
                // Any kind other than 0 to 3 lands here. For example, flags 3 gives minIndex 2 and
                // maxIndex 1, while flags 1 gives minIndex 0 and maxIndex 1.
                val order: ScoreCalculator = value as ScoreData
                val flags = order.scoreAt(62).toInt()
                // Bit 1 (value 2) of score slot 62 marks radar presence, and bit 0 is kept as
                // flagB (maxIndex); flagA (minIndex) holds 2 or 0, not 1.
                val radarFlag = flags and 2
                panel.minIndex = radarFlag
                panel.maxIndex = flags and 1
                // Clears radar presence at once rather than at the next IMU update; the left and
                // right values stay as they are.
                if (radarFlag == 0) {
                    (panel.pickerHolder.radarView as RadarView).apply {
                        leftHasValue = 0
                        rightHasValue = 0
                        invalidate()
                    }
                }
            }
        }
    }
}
