package app.sortie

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
import compat.ColorCompat as ColorUtils

/**
 * Each instance serves one observed stream; the cast in each branch assumes the LiveData feeding
 * that kind carries the matching type, or onChanged throws ClassCastException.
 */
internal class ChangeObserver(private val panel: StatusFragment, private val kind: Int) : Observer<Any?> {
    // kind selects which observed value this instance handles
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val imuInfo = value as ImuInfo
                panel.binding.payload.text = panel.requireContext().getString(2132017564, ViewUtils.formatFloat(imuInfo.rollRate, 1))
                panel.binding.valueText.text = panel.requireContext().getString(2132017564, imuInfo.sats.toString())
                panel.binding.extraPanel.text = panel.requireContext().getString(2132017564, ViewUtils.formatFloat(imuInfo.heading2, 1))
                AppState.refreshInfo()
                AppState.refreshStatus()
                // flagA is written by the ScoreData branch, so radar presence reflects the most
                // recent score update seen before this IMU update.
                val radarValue = panel.flagA
                val heading = imuInfo.velY
                val velZ = imuInfo.heading
                val radarView = panel.binding.radarView
                // Redraws the radar only when a side's value or presence flag changed, so repeated
                // identical IMU updates cause no invalidate.
                if (radarValue != radarView.leftHasValue || heading != radarView.leftValue ||
                    radarValue != radarView.rightHasValue || velZ != radarView.rightValue
                ) {
                    radarView.leftValue = heading
                    radarView.leftHasValue = radarValue
                    radarView.rightValue = velZ
                    radarView.rightHasValue = radarValue
                    radarView.invalidate()
                }

                // Runs after the generic extraPanel text is set, so for a Z20 serial with both
                // flags equal to 1 the fixed "0.2" replaces the measured value.
                val taskInfo = AppState.taskHolder.current() as DroneInfo2?
                if (StringUtils.startsWith(taskInfo?.serial, "Z20", false) &&
                    imuInfo.gyroBiasX == 1 && panel.flagB == 1
                ) {
                    panel.binding.extraPanel.text = panel.requireContext().getString(2132017564, "0.2")
                }

                val bundle = panel.requireContext().getSharedPreferences("appEFT", 0)
                // The stored area index falls back to the language index; it must stay within the
                // bounds of the string array, or the lookup throws.
                val index = bundle.getInt("area", PumpUtils.getLanguageIndex())
                panel.binding.titleText.text = panel.requireContext().resources.getStringArray(2130903049)[index]

                val unit = if (PumpUtils.isConnected()) panel.requireContext().getString(2132018287) else panel.requireContext().getString(2132018863)
                panel.binding.unitText.text = unit
                val bucket = if (PumpUtils.isConnected()) panel.requireContext().getString(2132018304) else panel.requireContext().getString(2132018864)
                panel.binding.thirdPanel.text = bucket
                panel.binding.firstPanel.text = if (PumpUtils.isConnected()) "%" else "L"
                // When connected, the panels show the seed packet's raw values or a placeholder
                // until a packet arrives; otherwise they show liquid readings from the IMU.
                panel.binding.secondPanel.text = if (PumpUtils.isConnected()) {
                    panel.seedPacket?.valueA?.toString() ?: panel.requireContext().getString(2132018207)
                } else {
                    panel.requireContext().getString(2132017564, ViewUtils.formatFloat(imuInfo.velZ, 1))
                }
                panel.binding.fourthPanel.text = if (PumpUtils.isConnected()) "Rpm" else "L/min"
                panel.binding.iconImage.text = if (PumpUtils.isConnected()) {
                    panel.seedPacket?.valueB?.toString() ?: panel.requireContext().getString(2132018207)
                } else {
                    panel.requireContext().getString(2132017564, ViewUtils.formatFloat(imuInfo.speed, 1))
                }
            }
            1 -> {
                val ratio = value as Float
                panel.binding.labelText.text = PumpUtils.formatByArea(panel.app.getAreaUnit(), ratio, 1)
            }
            2 -> {
                val statusRecord = value as StatusRecord
                val view = panel.binding.weightValue
                val context = panel.requireContext()
                val formatted = ViewUtils.formatFloat(statusRecord.ratio, 1)
                view.setTextColor(ColorUtils.getColor(context, 2131100476))
                view.text = formatted
            }
            3 -> {
                // Only stores the packet; it appears on screen at the next IMU update, not
                // immediately.
                panel.seedPacket = value as EftSeedPacket?
            }
            else -> {
                val order: ScoreCalculator = value as ScoreData
                val flags = order.scoreAt(62)
                // Bit 1 (value 2) of score slot 62 marks radar presence, and bit 0 is kept as
                // flagB; flagA holds 2 or 0, not 1.
                val radarFlag = flags and 2
                panel.flagA = radarFlag
                panel.flagB = flags and 1
                // With no radar, clears both sides at once instead of waiting for the next IMU
                // update.
                if (radarFlag == 0) {
                    panel.binding.radarView.apply {
                        leftHasValue = 0
                        rightHasValue = 0
                        invalidate()
                    }
                }
            }
        }
    }
}
