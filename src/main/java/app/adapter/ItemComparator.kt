package app.adapter

import app.blocks.PlanEntry
import app.blocks.ViewportScale
import app.control.ChannelInfo
import app.log2.FileInfo
import app.route.RankedPoint
import com.ixdenix.ags.model.DroneInfo

/**
 * The list orders of the app in one comparator; [kind] selects which items are compared and how:
 * - 5, 6: route candidates ([RankedPoint]) by score, closest to the drone first;
 * - 10, 11: log files ([FileInfo]) by time, newest first;
 * - 12, 15: track points ([DroneInfo]) by record time, oldest first;
 * - 13: remote-controller channels ([ChannelInfo]) by channel type, so each type stays together;
 * - 16: block plans ([PlanEntry]) by creation time, newest first;
 * - 17: block plans with their distance ([ViewportScale]) by distance, nearest first.
 * The items must be of the kind's type, or a ClassCastException is thrown.
 */
class ItemComparator<T>(val kind: Int) : Comparator<T> {

    override fun compare(a: T, b: T): Int = when (kind) {
        5, 6 -> (a as RankedPoint).score.compareTo((b as RankedPoint).score)
        10, 11 -> (b as FileInfo).fileTime.compareTo((a as FileInfo).fileTime)
        12, 15 -> (a as DroneInfo).recordTime.compareTo((b as DroneInfo).recordTime)
        13 -> (a as ChannelInfo).channelType.compareTo((b as ChannelInfo).channelType)
        16 -> (b as PlanEntry).block.createTime.compareTo((a as PlanEntry).block.createTime)
        17 -> (a as ViewportScale).scale.compareTo((b as ViewportScale).scale)
        else -> throw IllegalArgumentException("unknown comparator kind $kind")
    }
}
