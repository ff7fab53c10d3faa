package com.galbedex.rcsdk.common.remotecontroller

/**
 * Channel table of the 12-channel H12 controller; like ChannelSettings, plus each channel's
 * out-of-control (failsafe) output ooc.
 */
class H12ChannelSettings {

    class Channel {
        /** 1-based channel number. */
        var index: Int = 0
        var mapping: Int = 0
        var min: Int = 0
        var middle: Int = 0
        var max: Int = 0
        var reverse: Boolean = false
        var ooc: Int = 0

        override fun toString(): String =
            "Channel(index=$index, mapping=$mapping, min=$min, middle=$middle, max=$max, reverse=$reverse, ooc=$ooc)"
    }

    val channels: List<Channel> = List(CHANNEL_COUNT) { Channel().apply { index = it + 1 } }

    override fun toString(): String = "H12ChannelSettings(channels=$channels)"

    companion object {
        const val CHANNEL_COUNT = 12
    }
}
