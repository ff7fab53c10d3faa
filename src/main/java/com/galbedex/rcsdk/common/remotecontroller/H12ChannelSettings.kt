package com.galbedex.rcsdk.common.remotecontroller

/**
 * Channel table of the 12-channel H12 controller; like ChannelSettings, with H12ChannelItem
 * entries, which add each channel's out-of-control (failsafe) output ooc.
 */
class H12ChannelSettings {

    val channels: List<H12ChannelItem> = List(CHANNEL_COUNT) { H12ChannelItem().apply { index = it + 1 } }

    override fun toString(): String = "H12ChannelSettings(channels=$channels)"

    companion object {
        const val CHANNEL_COUNT = 12
    }
}
