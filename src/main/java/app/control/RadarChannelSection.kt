/*
 * Builds a parameter page for radar channel assignment. setup loads channel names and
 * descriptions, adds a rocker row and a calibration row as cells 0 and 1, registers
 * ChannelObserver instances tagged 0 to 4 and asks for status. applySelectedChannels fills one
 * cell per selectedIndices entry from cell 2 on, listing the functions that buildAvailableChannels
 * reports free in that cell's group. setRockerMode changes the rocker row and redraws it through
 * selectFirstFree.
 */
package app.control

import android.content.Context
import android.util.Log
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.eft.ui.CellModel
import app.eft.ui.MenuItem2 as ChannelItem
import app.eft.ui.CalibButtonsItem as FCCalibButtonItem
import app.eft.ui.MarqueeGridItem as RCRockerItem

class RadarChannelSection(context: Context) : BaseParamPage(context) {

    /**
     * One entry per channel, with channelIndex 1 to channelCount, all disabled and at value 0; the
     * list is sized by channelCount when the page is constructed.
     */
    val items: ArrayList<CallbackDefaults> = ArrayList<CallbackDefaults>(channelCount).apply {
        for (i in 0 until channelCount) {
            val obj = CallbackDefaults()
            obj.channelIndex = i + 1
            obj.enabled = false
            obj.value = 0
            add(obj)
        }
    }
    /**
     * Candidate positions in the radar_channels array for buildAvailableChannels: group 2 uses
     * mode2Indices, 3 uses mode3Indices, 4 and 5 use mode4Indices, and every other group uses
     * defaultIndices.
     */
    val defaultIndices = intArrayOf(0, 5, 7, 8, 19, 21, 22, 24, 31, 43)
    val mode2Indices = intArrayOf(0, 7, 8, 19, 21, 22, 33, 43)
    val mode3Indices = intArrayOf(0, 5)
    val mode4Indices = intArrayOf(0, 24, 31, 36)
    /**
     * 1-based item numbers; the position of an entry in this list picks its cell, starting at cell
     * 2.
     */
    val selectedIndices = ArrayList<Int>()
    val rules = ArrayList<ChannelInfo>()

    lateinit var totalChannelNames: Array<String>
    lateinit var descriptions: Array<String>

    companion object {
        // Shared by all instances; at 16, buildAvailableChannels scans rule slots 0 to 11.
        var channelCount = 16

        fun setRadarType(name: String) {
            // Sends the type command first, then posts the name to typeLive, which reaches
            // observers such as the tag-4 ChannelObserver registered in setup.
            AppState.controller.sendCommand("type", name)
            AppState.typeLive.setValue(name)
        }
    }

    override fun setup() {
        val names = context.resources.getStringArray(R.array.radar_channels)
        fillChannelNames(names)
        totalChannelNames = names
        descriptions = context.resources.getStringArray(R.array.radar_channel_desc)
        val rocker = RCRockerItem(context.getString(R.string.joystick_config),
            intArrayOf(0, 1, 2), arrayOf(context.getString(R.string.double_rocker), context.getString(R.string.fc_rocker),
                context.getString(R.string.single_rocker)),
            ChannelDialogAction(this))
        val calibration = FCCalibButtonItem(1, context.getString(R.string.data_calibration),
            intArrayOf(1), arrayOf(context.getString(R.string.restore_default)),
            false, false, ParamEventHandler(0, this))
        cells = arrayListOf<CellModel>(rocker, calibration)
        observe(AppState.speedLive, ChannelObserver(this, 0))
        observe(AppState.keyLive, ChannelObserver(this, 1))
        observe(AppState.terrainLive, ChannelObserver(this, 2))
        observe(AppState.apTypeLive, ChannelObserver(this, 3))
        observe(AppState.typeLive, ChannelObserver(this, 4))
        // With no drone set, the stop and the query packet are both skipped, but the status
        // request is still sent.
        AppState.controller.requestStatus()
        AppState.drone?.stopTask()
        AppState.drone?.let {
            val sender = it.commandSender
            sender.sendBytes(sender.commandBuilder.buildQueryPacket((0x11).toByte(), 0))
        }
    }

    fun applySelectedChannels() {
        var cellPos = 0
        for (index in selectedIndices) {
            // An out-of-range entry is skipped but cellPos still advances, so later entries stay
            // on their own cells: for [3, 40, 5] with 16 items, items[2] fills cell 2, cell 3 is
            // left as is, and items[4] fills cell 4.
            val idx = index - 1
            if (idx < items.size) {
                val radarChannel = items[idx]
                // Shifts value down by 100 and clamps it to 0..100: 150 gives 50 and the middle
                // description, 30 gives 0 and the first, 260 gives 100 and the third.
                var numValue = radarChannel.value - 100
                numValue = if (numValue > 100) 100 else if (numValue < 0) 0 else numValue
                // channel cells start at position 2 of the cell list
                val choices = buildAvailableChannels((cells[2 + cellPos] as ChannelItem).source.max).second
                val channelName = if (radarChannel.channelIndex < totalChannelNames.size) totalChannelNames[radarChannel.channelIndex] else context.getString(R.string.off)
                (cells[2 + cellPos] as ChannelItem).source.summary = channelName
                (cells[2 + cellPos] as ChannelItem).source.value = getDescription(radarChannel.channelIndex, numValue)
                (cells[2 + cellPos] as ChannelItem).menu = choices
                Log.v("radarlog", "channel.function: " + radarChannel.channelIndex)
                Log.v("radarlog", "name: $channelName")
                Log.v("radarlog", "dx: $index")
            }
            cellPos++
        }
        adapter.refreshTypeRange(channelCount - 4)
    }

    fun selectFirstFree() {
        val tmp = adapter
        var i = 0
        for (cell in tmp.items) {
            // Redraws the first cell of type 0 (the rocker row whose pattern setRockerMode just
            // changed); if none exists, nothing is redrawn.
            if ((cell.type == 0)) {
                adapter.notifyItemChanged(i)
                return
            }
            i++
        }
    }

    /**
     * A mode outside 0 to 2 keeps the old pattern but is still stored as selectedIndex and
     * redrawn.
     */
    fun setRockerMode(mode: Int) {
        when (mode) {
            0 -> (cells[0] as RCRockerItem).pattern = "34786512"
            1 -> (cells[0] as RCRockerItem).pattern = "65783412"
            2 -> (cells[0] as RCRockerItem).pattern = "34126578"
        }
        (cells[0] as RCRockerItem).selectedIndex = mode
        selectFirstFree()
    }

    fun getDescription(fx: Int, value: Int): String {
        // Entries are split on |; values above 53 pick part 2, values below 47 part 0, and 47 to
        // 53 part 1, so an entry reached with a high value needs three parts.
        if (fx < 0 || fx >= descriptions.size) return ""
        val parts = descriptions[fx].split("|")
        return when {
            value > 53 -> parts[2]
            value < 47 -> parts[0]
            else -> parts[1]
        }
    }

    fun fillChannelNames(channelNames: Array<String>) {
        val res = context
        // Index 31 is written, so the array must hold at least 32 names; the disconnected state
        // relabels 31 and 19, and the connected state relabels 8, 9 and 24.
        val connected = PumpUtils.isConnected()
        if (!connected) {
            channelNames[31] = res.getString(R.string.less_speed_sd)
            channelNames[19] = res.getString(R.string.normal_speed_sd)
        }
        if (connected) {
            channelNames[8] = res.getString(R.string.brake_a)
            channelNames[9] = res.getString(R.string.brake_b)
            channelNames[24] = res.getString(R.string.brake_c)
        }
    }

    // Channel functions of the group that are not yet assigned to another channel
    fun buildAvailableChannels(excludeGroup: Int): Pair<Array<Int>, Array<String>> {
        val free = ArrayList<Int>()
        val names = ArrayList<String>()
        val all = context.resources.getStringArray(R.array.radar_channels)
        // This refills totalChannelNames from the resource names, so names follow the current
        // connection state on each call.
        fillChannelNames(all)
        totalChannelNames = all

        val candidates = when (excludeGroup) {
            3 -> mode3Indices
            2 -> mode2Indices
            4, 5 -> mode4Indices
            else -> defaultIndices
        }

        // A candidate is taken when a rule of the same group, with a key other than ----, pairs
        // with an item whose channelIndex equals it: rules[0] of group 2 with key A and
        // items[4].channelIndex 7 drop 7 from group 2's list.
        for (idx in candidates) {
            var taken = false
            // The loop bound is channelCount - 4, so the first skip never fires; indices past the
            // end of rules are skipped, so a short or empty rule list marks nothing as taken.
            for (i in 0 until channelCount - 4) {
                if (i == channelCount - 4) continue
                if (i >= rules.size) continue
                if (excludeGroup != rules[i].channelType) continue
                val key = if (rules.isEmpty()) "----" else rules[i].channelKey
                val ch = items[i + 4]
                if (ch.channelIndex != 0 && key != "----" && idx == ch.channelIndex) {
                    taken = true
                }
            }
            // Indices and names are added together, so both arrays keep candidate order and line
            // up by position.
            if (!taken) {
                names.add(all[idx])
                free.add(idx)
            }
        }
        return Pair(free.toTypedArray(), names.toTypedArray())
    }
}
