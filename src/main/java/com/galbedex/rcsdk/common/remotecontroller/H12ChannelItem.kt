/*
 * Extends ChannelItem with one extra integer, ooc, which toString also prints.
 */
package com.galbedex.rcsdk.common.remotecontroller

class H12ChannelItem: ChannelItem() {
    var ooc = 0
    override fun toString(): String {
        return "H12ChannelItem(index=$index, mapping=$mapping, min=$min, middle=$middle, max=$max, reverse=$reverse, ooc=$ooc)"
    }
}
