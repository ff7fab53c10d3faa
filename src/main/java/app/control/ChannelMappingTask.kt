/*
 * Builds two byte arrays with one entry per channel from the owner's items, holding enabled flags
 * as 1 or 0 and channel indices. It replaces one channel's index, then sends both arrays to the
 * current drone if there is one.
 */
package app.control

import android.util.Log
import app.blocks.AppState
import app.functions.Thunk
import java.util.Arrays

class ChannelMappingTask(private val owner: RadarChannelSection, private val mapIndex:Int, private val avionicsIdx: Int) : Thunk{
    override fun invoke(): Any {
        val p1 = ByteArray(RadarChannelSection.channelCount)
        val p2 = ByteArray(RadarChannelSection.channelCount)
        for (i in 0 until RadarChannelSection.channelCount) {
            val its = owner.items[i]
            p1[i] = (if (its.enabled) 1 else 0).toByte()
            p2[i] = owner.items[i].channelIndex.toByte()
        }
        // This runs after the loop, so the slot at mapIndex holds avionicsIdx rather than its
        // item's own channelIndex; mapIndex must be below channelCount.
        p2[mapIndex] = avionicsIdx.toByte()
        Log.v("huao", "setChannelMapping p1: ${Arrays.toString(p1)}")
        Log.v("huao", "setChannelMapping p2: ${Arrays.toString(p2)}")
        val drone = AppState.currentDrone()
        drone?.setChannelMapping(p1, p2)
        return Unit
    }
}
