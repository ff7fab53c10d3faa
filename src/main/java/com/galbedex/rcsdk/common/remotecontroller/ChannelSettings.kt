package com.galbedex.rcsdk.common.remotecontroller

/**
 * Channel table of a 16-channel remote controller: for each channel the stick/switch it is mapped
 * to, its min/middle/max output (in µs steps of 10) and whether it is reversed.
 */
class ChannelSettings {

    class Channel {
        /** 1-based channel number. */
        var index: Int = 0
        var mapping: Int = 0
        var min: Int = 0
        var middle: Int = 0
        var max: Int = 0
        var reverse: Boolean = false

        override fun toString(): String =
            "Channel(index=$index, mapping=$mapping, min=$min, middle=$middle, max=$max, reverse=$reverse)"
    }

    val channels: List<Channel> = List(CHANNEL_COUNT) { Channel().apply { index = it + 1 } }

    override fun toString(): String = "ChannelSettings(channels=$channels)"

    companion object {
        const val CHANNEL_COUNT = 16
    }
}
