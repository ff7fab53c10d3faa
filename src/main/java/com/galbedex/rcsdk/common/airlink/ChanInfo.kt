/*
 * Holds a channel count, an auto-mode flag, and arrays of frequencies and powers.
 */
package com.galbedex.rcsdk.common.airlink

class ChanInfo (
    var chanNum: Int, var autoMode: Boolean,
    var freq: LongArray,
    var power: IntArray) {

    /**
     * contentToString prints the array elements rather than the array identity.
     */
    override fun toString(): String {
        return "ChanInfo(chanNum=$chanNum, autoMode=$autoMode, freq=${freq.contentToString()}, power=${power.contentToString()})"
    }
}
