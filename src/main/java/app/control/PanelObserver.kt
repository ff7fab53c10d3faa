/*
 * Copies values pushed to a lifecycle observer into the rows held by a PanelController, then tells
 * its adapter which rows changed. Each instance is tied to one fixed kind, and onChanged casts the
 * incoming value to the type that kind expects. It writes into fixed slots of owner.allParam and
 * notifies the adapter at the position that owner.indexOfItem gives for that slot. The owner's
 * allParam, cells, adapter, context, sampleMode, defaultMode, defaultPair and groupValue are state
 * shared with the controller and read or written here. Several branches show a string resource in
 * place of readings equal to 65535.
 */
package app.control

import android.util.Log
import app.eft.ui.ButtonGroupItem
import app.eft.ui.DeviceInfo2
import app.eft.ui.KeyValueListItem
import app.eft.ui.LabelValue
import app.eft.ui.TextPairItem
import app.eft.ui.LinkItem
import app.eft.ui.ExpandableListItem
import app.eft.ui.OptionItem
import app.map2.ViewUtils

/**
 * kind picks the branch of onChanged that runs for every value; kinds 0 to 8 have their own
 * branches, and any other kind goes to the last branch, which expects an EftSeedPacket.
 */
class PanelObserver(
    val owner: PanelController,
    val kind: Int,
) : androidx.lifecycle.Observer<Any?> {

    /**
     * The value must be of the type the chosen branch casts to; a null or a value of another type
     * makes the cast throw before any row is touched.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val pair = value as app.core.ParamPair
                // Slot 10 takes width as its primary text and height as its secondary text, and
                // only that row is refreshed.
                val item = owner.allParam[10] as TextPairItem
                item.primary = pair.width.toString()
                item.secondary = pair.height.toString()
                owner.adapter.notifyItemChanged(owner.indexOfItem(10))
            }
            1 -> {
                val calc = value as app.core.ScoreCalculator
                app.breakpoint.PumpUtils.loadCalibration(calc)
                // Both option items 0 and 1 end up checked when mode is exactly 1, and unchecked
                // for any other value.
                val mode = calc.scoreAt(0x5C).toInt()
                (owner.allParam[0] as OptionItem).checked = mode == 1
                (owner.allParam[1] as OptionItem).checked = mode == 1
                val pumpMode = calc.scoreAt(0x5D).toInt()
                // A pumpMode of 0 selects the first button of group 2 and sets row 6 to mode 0. A
                // pumpMode of 1 or 2 selects the second button, copies pumpMode into group 3 and
                // sets row 6 to mode 1. Any other value leaves rows 2, 3 and 6 as they were, but
                // still goes to updateItemEnabled.
                when (pumpMode) {
                    0 -> {
                        (owner.allParam[2] as ButtonGroupItem).selectedIndex = 0
                        (owner.allParam[6] as ExpandableListItem).mode = 0
                    }
                    1 -> {
                        (owner.allParam[2] as ButtonGroupItem).selectedIndex = 1
                        (owner.allParam[3] as ButtonGroupItem).selectedIndex = pumpMode
                        (owner.allParam[6] as ExpandableListItem).mode = 1
                    }
                    2 -> {
                        (owner.allParam[2] as ButtonGroupItem).selectedIndex = 1
                        (owner.allParam[3] as ButtonGroupItem).selectedIndex = pumpMode
                        (owner.allParam[6] as ExpandableListItem).mode = 1
                    }
                }
                owner.updateItemEnabled(pumpMode)
                // The low byte becomes sampleMode and the next byte becomes defaultMode. For
                // example, 0x0201 gives sampleMode 1 and defaultMode 2; bits above the second byte
                // are dropped.
                val packed = calc.scoreAt(0x5F).toInt()
                owner.sampleMode = packed and 0xFF
                owner.defaultMode = packed shr 8 and 0xFF
                (owner.allParam[7] as ButtonGroupItem).selectedIndex = owner.sampleMode
                (owner.allParam[8] as ButtonGroupItem).selectedIndex = owner.defaultMode
                val controlType = calc.scoreAt(0x1E).toInt()
                Log.v("huao", "parsePumpControlType value: $controlType")
                (owner.allParam[9] as ButtonGroupItem).selectedIndex = controlType.toInt()
                // This branch changes many rows, so it notifies the whole range from 0 to
                // cells.size instead of single rows.
                val size = owner.cells.size
                owner.adapter.notifyItemRangeChanged(0, size)
            }
            2 -> {
                val pair = value as app.common.Pair2<*, *>
                // Both pairs are compared as ints, so a pair equal to the stored one, such as
                // (1,2) after (1,2), changes nothing and triggers no refresh.
                if ((owner.defaultPair.first as Number).toInt() != (pair.first as Number).toInt() ||
                    (owner.defaultPair.second as Number).toInt() != (pair.second as Number).toInt()
                ) {
                    // The new pair is stored first, so a later identical pair is ignored. The rows
                    // below then take their visibility, expansion, checked or checkable state from
                    // the connection state, and most are set in pairs so that one shows when
                    // connected and the other when not.
                    owner.defaultPair = pair as Pair<Int, Int>
                    (owner.allParam[6] as ExpandableListItem).expanded = app.breakpoint.PumpUtils.isNotConnected()
                    (owner.allParam[0] as OptionItem).visible = app.breakpoint.PumpUtils.isNotConnected()
                    (owner.allParam[1] as OptionItem).visible = app.breakpoint.PumpUtils.isConnected()
                    (owner.allParam[2] as ButtonGroupItem).checkable = app.breakpoint.PumpUtils.isNotConnected()
                    (owner.allParam[4] as KeyValueListItem).expanded = app.breakpoint.PumpUtils.isNotConnected()
                    (owner.allParam[5] as KeyValueListItem).expanded = app.breakpoint.PumpUtils.isConnected()
                    (owner.allParam[11] as LinkItem).checked = app.breakpoint.PumpUtils.isConnected()
                    (owner.allParam[13] as LinkItem).checked = app.breakpoint.PumpUtils.isNotConnected()
                    (owner.allParam[7] as ButtonGroupItem).checkable = app.breakpoint.PumpUtils.isNotConnected()
                    (owner.allParam[8] as ButtonGroupItem).checkable = app.breakpoint.PumpUtils.isConnected()
                    (owner.allParam[9] as ButtonGroupItem).checkable = app.breakpoint.PumpUtils.isNotConnected()
                    (owner.allParam[10] as TextPairItem).selected = app.breakpoint.PumpUtils.isConnected()
                    // Refreshing goes through the owner's refreshVisibleItems, not through per-row
                    // adapter notifications.
                    owner.refreshVisibleItems()
                }
            }
            3 -> {
                // 65535 marks a missing reading; string resource 2132018207 is shown instead
                val range = value as app.core.RangeValues
                // groupValue 0 fills one text per cell, and 1 fills both name and url. Any other
                // value writes nothing, but row 6 is still notified.
                val mode = owner.groupValue
                if (mode == 0) {
                    // Each cell prefers the first reading if it is not 65535 and not negative,
                    // then the other reading under the same test. For example, first=65535 and
                    // third=7 gives "7". With first=-3 and third=-5 the cell gets "-3", and with
                    // first=65535 and third=-5 it gets the placeholder string.
                    val item = owner.allParam[6] as ExpandableListItem
                    (item.secondaryItems[0] as DeviceInfo2).name = (
                        if (range.first != 0xFFFF && range.first >= 0) range.first.toString()
                        else if (range.third != 0xFFFF && range.third >= 0) range.third.toString()
                        else if (range.third != 0xFFFF) (if (range.third == 0) range.third.toString() else if (range.first != 0xFFFF) range.first.toString() else owner.context.getString(2132018207))
                        else owner.context.getString(2132018207)
                    )
                    (item.secondaryItems[1] as DeviceInfo2).name = (
                        if (range.second != 0xFFFF && range.second >= 0) range.second.toString()
                        else if (range.fourth != 0xFFFF && range.fourth >= 0) range.fourth.toString()
                        else if (range.fourth != 0xFFFF) (if (range.fourth == 0) range.fourth.toString() else if (range.second != 0xFFFF) range.second.toString() else owner.context.getString(2132018207))
                        else owner.context.getString(2132018207)
                    )
                } else if (mode == 1) {
                    // The decimal text is compared with "65535", so each of the four readings is
                    // replaced on its own; negative values are shown as they are.
                    val minA = if (range.first.toString() == "65535") owner.context.getString(2132018207) else range.first.toString()
                    val maxA = if (range.second.toString() == "65535") owner.context.getString(2132018207) else range.second.toString()
                    val minB = if (range.third.toString() == "65535") owner.context.getString(2132018207) else range.third.toString()
                    val maxB = if (range.fourth.toString() == "65535") owner.context.getString(2132018207) else range.fourth.toString()
                    val item = owner.allParam[6] as ExpandableListItem
                    (item.secondaryItems[0] as DeviceInfo2).apply { name = minA; url = minB }
                    (item.secondaryItems[1] as DeviceInfo2).apply { name = maxA; url = maxB }
                }
                owner.adapter.notifyItemChanged(owner.indexOfItem(6))
            }
            4 -> {
                // dx goes to the first primary cell of row 6 and dy to the second, without
                // scaling.
                val two = value as app.core.TwoValues
                val item = owner.allParam[6] as ExpandableListItem
                (item.primaryItems[0] as DeviceInfo2).name = (two.dx.toString())
                (item.primaryItems[1] as DeviceInfo2).name = (two.dy.toString())
                owner.adapter.notifyItemChanged(owner.indexOfItem(6))
            }
            5 -> {
                val status = value as app.core.DroneStatus
                // devNum 1 writes the first primary cell and 2 the second; any other index
                // changes nothing but still refreshes row 6.
                if (status.devNum.toInt() == 1) {
                    val item = owner.allParam[6] as ExpandableListItem
                    (item.primaryItems[0] as DeviceInfo2).name = ((status.info as app.core.ChannelId).channel.toString())
                }
                if (status.devNum.toInt() == 2) {
                    val item = owner.allParam[6] as ExpandableListItem
                    (item.primaryItems[1] as DeviceInfo2).name = ((status.info as app.core.ChannelId).channel.toString())
                }
                owner.adapter.notifyItemChanged(owner.indexOfItem(6))
            }
            6 -> {
                // Rate and total are divided by 1000 for display, so 2500 becomes "2.5", and a
                // value of 65535 shows the placeholder instead.
                val flow = value as app.core.FlowRateEvent
                val rate = if (flow.rate.toString() == "65535") owner.context.getString(2132018207)
                else (flow.rate / 1000.0f).toString()
                val total = if (flow.total.toString() == "65535") owner.context.getString(2132018207)
                else (flow.total / 1000.0f).toString()
                val item = owner.allParam[6] as ExpandableListItem
                (item.primaryItems[0] as DeviceInfo2).url = rate
                (item.primaryItems[1] as DeviceInfo2).url = total
                // Row 4's first value is the sum of both scaled values, so 1500 and 2500 give
                // "4.0". This sum does not use the 65535 substitution.
                val item2 = owner.allParam[4] as KeyValueListItem
                (item2.items[0] as LabelValue).value = ((flow.rate / 1000.0f) + (flow.total / 1000.0f)).toString()
                owner.adapter.notifyItemChanged(owner.indexOfItem(4))
                owner.adapter.notifyItemChanged(owner.indexOfItem(6))
            }
            7 -> {
                // velZ is divided by 1000 before being formatted, but yaw is shown unscaled; both
                // are formatted with ViewUtils.formatFloat at 1.
                val imu = value as app.core.ImuInfo
                val item = owner.allParam[4] as KeyValueListItem
                (item.items[1] as LabelValue).value = ViewUtils.formatFloat(imu.velZ / 1000.0f, 1)
                (item.items[3] as LabelValue).value = ViewUtils.formatFloat(imu.yaw, 1)
                owner.adapter.notifyItemChanged(owner.indexOfItem(4))
            }
            8 -> {
                // The same ratio is written into row 4's third value and row 5's first value, so
                // both rows are notified.
                val record = value as app.core.StatusRecord
                val item = owner.allParam[4] as KeyValueListItem
                (item.items[2] as LabelValue).value = ViewUtils.formatFloat(record.ratio, 1)
                val item2 = owner.allParam[5] as KeyValueListItem
                (item2.items[0] as LabelValue).value = ViewUtils.formatFloat(record.ratio, 1)
                owner.adapter.notifyItemChanged(owner.indexOfItem(4))
                owner.adapter.notifyItemChanged(owner.indexOfItem(5))
            }
            else -> {
                // valueA and valueB fill the second and third values of row 5 as plain text.
                val seed = value as app.core.EftSeedPacket
                val item = owner.allParam[5] as KeyValueListItem
                (item.items[1] as LabelValue).value = seed.valueA.toString()
                (item.items[2] as LabelValue).value = seed.valueB.toString()
                owner.adapter.notifyItemChanged(owner.indexOfItem(5))
            }
        }
    }
}
