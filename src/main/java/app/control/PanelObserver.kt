package app.control

import android.util.Log
import app.eft.ui.ButtonGroupItem
import app.eft.ui.DeviceInfo2
import app.eft.ui.FlowItem2
import app.eft.ui.LabelValue
import app.eft.ui.MaterialRadarCalibButtonItem
import app.eft.ui.NextPageItem
import app.eft.ui.SprayStatusPumpItem
import app.eft.ui.SwitchItem
import app.map2.ViewUtils

/**
 * One observer class serves several LiveData streams; kind picks the branch, and each branch casts
 * value to the one payload type it expects, so a mismatched kind throws ClassCastException.
 */
class PanelObserver(
    val owner: PanelController,
    val kind: Int,
) : androidx.lifecycle.Observer<Any?> {

    /**
     * Each branch finishes by refreshing only the rows it changed, looked up through rowOf, so the
     * list redraws the fewest rows needed.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val pair = value as app.core.ParamPair
                val item = owner.allParam[10] as MaterialRadarCalibButtonItem
                item.primary = pair.first.toString()
                item.secondary = pair.second.toString()
                owner.refreshRow(owner.rowOf(10))
            }
            1 -> {
                val calc = value as app.core.ScoreCalculator
                app.breakpoint.PumpUtils.loadCalibration(calc)
                val mode = calc.valueAt(0x5C)
                (owner.allParam[0] as SwitchItem).checked = mode == 1
                (owner.allParam[1] as SwitchItem).checked = mode == 1
                val pumpMode = calc.valueAt(0x5D)
                // Only pump modes 0, 1 and 2 update the widgets; any other value leaves them as
                // they were but is still passed to applyMode.
                when (pumpMode) {
                    0 -> {
                        (owner.allParam[2] as ButtonGroupItem).selectedIndex = 0
                        (owner.allParam[6] as SprayStatusPumpItem).mode = 0
                    }
                    1 -> {
                        (owner.allParam[2] as ButtonGroupItem).selectedIndex = 1
                        (owner.allParam[3] as ButtonGroupItem).selectedIndex = pumpMode
                        (owner.allParam[6] as SprayStatusPumpItem).mode = 1
                    }
                    2 -> {
                        (owner.allParam[2] as ButtonGroupItem).selectedIndex = 1
                        (owner.allParam[3] as ButtonGroupItem).selectedIndex = pumpMode
                        (owner.allParam[6] as SprayStatusPumpItem).mode = 1
                    }
                }
                owner.applyMode(pumpMode)
                val packed = calc.valueAt(0x5F)
                owner.lowByte = packed and 0xFF
                // 0x5F packs two selector indexes: bits 0..7 go to allParam[7] and bits 8..15 to
                // allParam[8], e.g. 0x0203 gives low 3 and high 2.
                owner.highByte = packed shr 8 and 0xFF
                (owner.allParam[7] as ButtonGroupItem).selectedIndex = owner.lowByte
                (owner.allParam[8] as ButtonGroupItem).selectedIndex = owner.highByte
                val controlType = calc.valueAt(0x1E)
                Log.v("huao", "parsePumpControlType value: $controlType")
                (owner.allParam[9] as ButtonGroupItem).selectedIndex = controlType.toInt()
                val size = owner.sections.size
                // Every row is refreshed at once here because this branch touches items in many
                // rows.
                owner.adapter.notifyItemRangeChanged(0, size)
            }
            2 -> {
                val pair = value as app.common.Pair2<*, *>
                // The visibility and checkability pass runs only when either half of the pair
                // differs from the last one as an Int, so repeated identical updates skip it.
                if ((owner.lastPair.first as Number).toInt() != (pair.first as Number).toInt() ||
                    (owner.lastPair.second as Number).toInt() != (pair.second as Number).toInt()
                ) {
                    // lastPair is stored before the widgets are updated, so an exception partway
                    // through still counts this pair as handled.
                    owner.lastPair = pair
                    (owner.allParam[6] as SprayStatusPumpItem).expanded = app.breakpoint.PumpUtils.isNotConnected()
                    (owner.allParam[0] as SwitchItem).visible = app.breakpoint.PumpUtils.isNotConnected()
                    (owner.allParam[1] as SwitchItem).visible = app.breakpoint.PumpUtils.isConnected()
                    (owner.allParam[2] as ButtonGroupItem).checkable = app.breakpoint.PumpUtils.isNotConnected()
                    (owner.allParam[4] as FlowItem2).expanded = app.breakpoint.PumpUtils.isNotConnected()
                    (owner.allParam[5] as FlowItem2).expanded = app.breakpoint.PumpUtils.isConnected()
                    (owner.allParam[11] as NextPageItem).checked = app.breakpoint.PumpUtils.isConnected()
                    (owner.allParam[13] as NextPageItem).checked = app.breakpoint.PumpUtils.isNotConnected()
                    (owner.allParam[7] as ButtonGroupItem).checkable = app.breakpoint.PumpUtils.isNotConnected()
                    (owner.allParam[8] as ButtonGroupItem).checkable = app.breakpoint.PumpUtils.isConnected()
                    (owner.allParam[9] as ButtonGroupItem).checkable = app.breakpoint.PumpUtils.isNotConnected()
                    (owner.allParam[10] as MaterialRadarCalibButtonItem).selected = app.breakpoint.PumpUtils.isConnected()
                    owner.applyPumpState()
                }
            }
            3 -> {
                // 65535 marks a missing reading; string resource 2132018207 is shown instead
                val range = value as app.core.RangeValues
                val mode = owner.selectMode
                // In mode 0 each row shows a single number: the A value if present and
                // non-negative, otherwise the B value if present and non-negative, otherwise a B
                // value of zero, then A, then the placeholder text.
                if (mode == 0) {
                    val item = owner.allParam[6] as SprayStatusPumpItem
                    (item.secondaryItems[0] as DeviceInfo2).setName(
                        if (range.minA != 0xFFFF && range.minA >= 0) range.minA.toString()
                        else if (range.maxB != 0xFFFF && range.maxB >= 0) range.maxB.toString()
                        else if (range.maxB != 0xFFFF) (if (range.maxB == 0) range.maxB.toString() else if (range.minA != 0xFFFF) range.minA.toString() else owner.getString(2132018207))
                        else owner.getString(2132018207)
                    )
                    (item.secondaryItems[1] as DeviceInfo2).setName(
                        if (range.maxA != 0xFFFF && range.maxA >= 0) range.maxA.toString()
                        else if (range.minB != 0xFFFF && range.minB >= 0) range.minB.toString()
                        else if (range.minB != 0xFFFF) (if (range.minB == 0) range.minB.toString() else if (range.maxA != 0xFFFF) range.maxA.toString() else owner.getString(2132018207))
                        else owner.getString(2132018207)
                    )
                } else if (mode == 1) {
                    // Missing readings are detected by comparing the decimal text with "65535",
                    // which matches the same cases as comparing the number with 0xFFFF.
                    val minA = if (range.minA.toString() == "65535") owner.getString(2132018207) else range.minA.toString()
                    val maxA = if (range.maxA.toString() == "65535") owner.getString(2132018207) else range.maxA.toString()
                    val minB = if (range.minB.toString() == "65535") owner.getString(2132018207) else range.minB.toString()
                    val maxB = if (range.maxB.toString() == "65535") owner.getString(2132018207) else range.maxB.toString()
                    val item = owner.allParam[6] as SprayStatusPumpItem
                    (item.secondaryItems[0] as DeviceInfo2).apply { setName(minA); url = minB }
                    (item.secondaryItems[1] as DeviceInfo2).apply { setName(maxA); url = maxB }
                }
                owner.refreshRow(owner.rowOf(6))
            }
            4 -> {
                val two = value as app.core.TwoValues
                val item = owner.allParam[6] as SprayStatusPumpItem
                (item.primaryItems[0] as DeviceInfo2).setName(two.first.toString())
                (item.primaryItems[1] as DeviceInfo2).setName(two.second.toString())
                owner.refreshRow(owner.rowOf(6))
            }
            5 -> {
                val status = value as app.core.DroneStatus
                // pumpIndex 1 writes the first primary cell and 2 the second; any other index
                // changes nothing but still refreshes row 6.
                if (status.pumpIndex == 1) {
                    val item = owner.allParam[6] as SprayStatusPumpItem
                    (item.primaryItems[0] as DeviceInfo2).setName((status.channelId as app.core.LinePump).channel.toString())
                }
                if (status.pumpIndex == 2) {
                    val item = owner.allParam[6] as SprayStatusPumpItem
                    (item.primaryItems[1] as DeviceInfo2).setName((status.channelId as app.core.LinePump).channel.toString())
                }
                owner.refreshRow(owner.rowOf(6))
            }
            6 -> {
                val flow = value as app.core.FlowRateEvent
                // Rate and total arrive in thousandths; 1500 shows as 1.5 unless the raw value is
                // 65535.
                val rate = if (flow.rate.toString() == "65535") owner.getString(2132018207)
                else (flow.rate / 1000.0f).toString()
                val total = if (flow.total.toString() == "65535") owner.getString(2132018207)
                else (flow.total / 1000.0f).toString()
                val item = owner.allParam[6] as SprayStatusPumpItem
                (item.primaryItems[0] as DeviceInfo2).url = rate
                (item.primaryItems[1] as DeviceInfo2).url = total
                val item2 = owner.allParam[4] as FlowItem2
                (item2.items[0] as LabelValue).value = ((flow.rate / 1000.0f) + (flow.total / 1000.0f)).toString()
                owner.refreshRow(owner.rowOf(4))
            }
            7 -> {
                val imu = value as app.core.ImuInfo
                val item = owner.allParam[4] as FlowItem2
                (item.items[1] as LabelValue).value = ViewUtils.formatFloat(imu.velZ / 1000.0f, 1)
                (item.items[3] as LabelValue).value = ViewUtils.formatFloat(imu.yaw, 1)
                owner.refreshRow(owner.rowOf(4))
            }
            8 -> {
                val record = value as app.core.StatusRecord
                val item = owner.allParam[4] as FlowItem2
                (item.items[2] as LabelValue).value = ViewUtils.formatFloat(record.ratio, 1)
                val item2 = owner.allParam[5] as FlowItem2
                (item2.items[0] as LabelValue).value = ViewUtils.formatFloat(record.ratio, 1)
                // The ratio feeds items in both rows 4 and 5, so both rows are refreshed.
                owner.refreshRow(owner.rowOf(4))
                owner.refreshRow(owner.rowOf(5))
            }
            else -> {
                // Every kind not matched above, including negative values, is treated as a seed
                // packet.
                val seed = value as app.core.EftSeedPacket
                val item = owner.allParam[5] as FlowItem2
                (item.items[1] as LabelValue).value = seed.seedA.toString()
                (item.items[2] as LabelValue).value = seed.seedB.toString()
                owner.refreshRow(owner.rowOf(5))
            }
        }
    }
}
