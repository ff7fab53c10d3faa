/*
 * Mutable configuration for one channel; it is open so that device-specific items can add fields.
 */
package com.galbedex.rcsdk.common.remotecontroller

// 通道道配置项
open class ChannelItem {
    /**
     * Starts at -1, while every other numeric field starts at 0.
     */
    var index = -1
    var mapping = 0
    var min = 0
    var middle = 0
    var max = 0
    var reverse = false
    override fun toString(): String {
        return "ChannelItem(index=$index, mapping=$mapping, min=$min, middle=$middle, max=$max, reverse=$reverse)"
    }
}
