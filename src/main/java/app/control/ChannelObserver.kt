/*
 * Takes values pushed from an observed source and updates the RadarChannelSection that owns it.
 * The id given at construction fixes which kind of value is expected. Id 0 copies samples into the
 * owner's items and rewrites the rows of the selected channels. Id 1 rebuilds the channel count,
 * the rules, the selected indices and the channel rows from controller key strings. Id 2 copies
 * function indices and enabled flags, and id 3 only reapplies the selection. Any other id sets the
 * rocker mode. The static RadarChannelSection.channelCount is written by id 1 and bounds the loops
 * for ids 0 and 2, so owner.items must hold at least that many entries. Rows 0 and 1 of
 * owner.cells are never removed here, and channel rows start at position 2.
 */
package app.control

import android.util.Log
import androidx.lifecycle.Observer
import app.adapter.ItemComparator
import app.core.ByteChunkPair
import app.core.ShortBuffer
import app.core.ScoreCalculator
import app.eft.ui.MenuItem2 as ChannelItem
import app.eft.ui.ConfigEntry

class ChannelObserver(val owner: RadarChannelSection, val id: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {

        when (id) {

            // channel values
            0 -> {

                val data = value as ShortBuffer?
                val channels = owner.items
                // When data is null the item values stay as they were, but the selected rows below
                // are still rewritten from them.
                if (data != null) {
                    for (i in 0 until RadarChannelSection.channelCount) {
                        channels[i].value = data.samples[i].toInt()
                    }
                }

                var index = 0
                val selectedIndices = owner.selectedIndices
                // Each selected channel number is 1-based; its item sits at cells[index +
                // 2], past the two fixed header rows.
                for (value in selectedIndices) {
                    val idx = index + 1
                    val ch = value - 1
                    // A channel number beyond the item list is skipped, but index still advances,
                    // so each later selected entry keeps its row at index + 2.
                    if (ch < channels.size) {

                        val coConvert = channels[ch]
                        // The item value is offset by 100 and then clamped. For example, 150 gives
                        // 50, 250 gives 150 and is clamped to 100, and 80 gives -20 and is clamped
                        // to 0.
                        val paramCo = coConvert.value - 100

                        // clamp to 0..100
                        val newVal = if (paramCo > 100) 100 else if (paramCo < 0) 0 else paramCo

                        (owner.cells[index + 2] as ChannelItem).source.count = newVal
                        val s = owner.getDescription(coConvert.channelIndex, newVal)
                        (owner.cells[index + 2] as ChannelItem).source.value = s
                    }
                    index = idx
                }

                // This equals the number of key-mapped channels that id 1 built rows for. For
                // example, a channelCount of 16 passes 12.
                val count = RadarChannelSection.channelCount - 4
                owner.adapter.refreshTypeRange(count)

            }

            // key mapping reported by the controller
            1 -> {

                val channels = value as Array<String>?
                if (channels != null) {
                    // The count is the number of key strings plus four, capped at 16. For example,
                    // 14 strings give 18, which is capped to 16, so only the first 12 strings are
                    // read. An empty array still sets the count to 4 but skips the rebuild below.
                    RadarChannelSection.channelCount = channels.size + 4
                    if (RadarChannelSection.channelCount > 16) {
                        RadarChannelSection.channelCount = 16
                    }

                    if (channels.isNotEmpty() && channels.size >= RadarChannelSection.channelCount - 4) {
                        val channelTypes = owner.rules
                        channelTypes.clear()

                        val channelInfoList = ArrayList<ChannelInfo>()
                        for (i in 0 until RadarChannelSection.channelCount - 4) {
                            // first character is the channel type, the rest is the key
                            val channel = channels[i].substring(0, 1).toInt()
                            val key = channels[i].substring(1, channels[i].length)
                            val channelName = channels[i]
                            // Numbering starts at 5, so the first string becomes channel 5, which
                            // id 0 later maps back to items[4] through value - 1.
                            channelInfoList.add(
                                ChannelInfo(
                                    channelName,
                                    i + 5,
                                    channel,
                                    key
                                )
                            )
                        }
                        // The rules keep the key-string order, while the rows below follow the
                        // sorted order.
                        channelTypes.addAll(channelInfoList)

                        Log.v("jdoe", "channelTypes: $channelTypes")

                        val sortedChannels = channelInfoList.sortedWith(ItemComparator(13))
                        val selectedIndices = owner.selectedIndices
                        selectedIndices.clear()

                        // Removing from the end keeps the earlier indices valid and leaves the two
                        // header rows at positions 0 and 1.
                        for (i in owner.cells.size - 1 downTo 2) {
                            owner.cells.removeAt(i)
                        }

                        // At least one entry exists here because the array was checked to be
                        // non-empty.
                        var currentType = sortedChannels[0].channelType
                        var channelCount = 0
                        var typeIndex = 1
                        for (channelData in sortedChannels) {
                            val i3 = channelCount + 1
                            // typeIndex restarts when the type changes, so only the first row of
                            // each run of equal types gets a name. One label per type therefore
                            // depends on equal types being adjacent in the sorted order.
                            if (currentType != channelData.channelType) {
                                currentType = channelData.channelType
                                typeIndex = 1
                            }
                            // Types 4 and 5 share one label, and any type not listed gets null, so
                            // its rows show no type name.
                            val typeName = when (channelData.channelType) {
                                2 -> owner.context.getString(2132017402)
                                3 -> owner.context.getString(2132017403)
                                4 -> owner.context.getString(2132017404)
                                5 -> owner.context.getString(2132017404)
                                9 -> owner.context.getString(2132018204)
                                else -> null
                            }
                            val channelIndex = channelData.channelNumber
                            // selectedIndices follows row order, which lets id 0 find the row for
                            // the n-th entry at cells[n + 2].
                            selectedIndices.add(channelIndex)
                            Log.v("jdoe", "keyMapping:: " + selectedIndices)
                            // only the first item of each type shows the type name
                            owner.cells.add(ChannelItem(
                                channelCount + 2, owner.buildAvailableChannels(0).second,
                                ConfigEntry(channelData.channelKey, channelIndex, channelData.channelType, if (typeIndex == 1) typeName else null),
                                ChannelSelectAction(owner, channelData.channelType)
                            ))
                            typeIndex++
                            channelCount = i3
                        }
                        Log.v("jdoe", "params:: " + owner.cells)
                        owner.adapter.updateItems(owner.cells)
                        // For example, a channelCount of 16 passes 18, which is the count plus the
                        // two header rows.
                        owner.adapter.refreshTypeRange(RadarChannelSection.channelCount + 2)
                        owner.applySelectedChannels()
                    }

                    Log.v("jdoe", "initChannels controllerKeyMapping : " + channels.contentToString())
                }
            }

            // channel functions and enabled flags
            2 -> {

                // The header byte gives each item's function index, and only the lowest bit of the
                // body byte sets enabled. For example, 0x03 gives true and 0x02 gives false. A
                // null value makes this cast throw.
                val bytePair = value as ByteChunkPair
                val channels = owner.items
                for (i in 0 until RadarChannelSection.channelCount) {
                    channels[i].channelIndex = bytePair.header[i].toInt()
                    channels[i].enabled = (bytePair.body[i].toInt() and 1) == 1
                    Log.v("jdoe", "channels[i].function aa : " + owner.items[i].channelIndex)
                    Log.v("jdoe", "channels[i] : " + owner.items[i])
                    Log.v("jdoe", "initChannels rcafData : " + channels.toTypedArray().contentToString())
                }
                owner.applySelectedChannels()
            }

            3 -> {

                value as ScoreCalculator
                // Reapplying uses only the items and selection already held by the owner.
                owner.applySelectedChannels()
            }

            // rocker mode
            else -> {

                // A null mode throws at the !! operator. "jp", "us" and "cn" map to 0, 1 and 2,
                // and any other string maps to -1.
                val mode = value as String?
                owner.setRockerMode(when (mode!!) {
                    "jp" -> 0
                    "us" -> 1
                    "cn" -> 2
                    else -> -1
                })
            }
        }
    }
}
