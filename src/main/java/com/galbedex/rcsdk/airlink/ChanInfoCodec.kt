/*
 * Parses a channel-info reply into ChanInfo by reading the decoded command's arguments by
 * position. getQuery picks the sky or RC request from remote, and encode sends nothing.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.airlink.ChanInfo

class ChanInfoCodec(private val remote: Boolean) : Codec<ChanInfo> {
    override fun encode(t: ChanInfo?): ByteArray {
        return byteArrayOf()
    }

    override fun decode(bytes: ByteArray): ChanInfo {
        // Argument 1 is an integer and argument 2 a flag that is true only when it is exactly "1".
        // Arguments 3 and 4 are comma-separated lists. A missing argument or a non-numeric entry
        // throws.
        val args = CommandCodec.decode(bytes).args
        val temp = args[1].toInt()
        val isNew = args[2]

        // Each list keeps its length and order; "-60,-72" becomes the longs -60 and -72.
        val tempRssi = args[3].split(",")
        val tempBin = args[4].split(",")
        return ChanInfo(
            temp,
            isNew == "1",
            LongArray(tempRssi.size).apply {
                tempRssi.forEachIndexed { index, s ->
                    this[index] = s.toLong()
                }
            },
            IntArray(tempBin.size).apply {
                tempBin.forEachIndexed { index, s ->
                    this[index] = s.toInt()
                }
            })
    }

    override fun getQuery(): ByteArray {
        return if (remote) {
            CommandCodec.encode(
                "CMD_AIRLINK_SKY_GET_CHANINFO"
            )
        } else {
            CommandCodec.encode(
                "CMD_AIRLINK_RC_GET_CHANINFO"
            )
        }
    }
}
