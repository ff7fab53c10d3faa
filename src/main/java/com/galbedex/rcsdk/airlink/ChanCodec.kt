/*
 * Builds the channel-set command for the sky side when remote is true and for the RC side
 * otherwise; it has no query, and decode returns 0 for any input.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec

class ChanCodec(val remote: Boolean) : Codec<Int?> {
    override fun decode(bytes: ByteArray): Int? {
        return 0
    }

    override fun encode(t: Int?): ByteArray {
        // A null channel yields an empty array instead of a command.
        if (t == null) {
            return ByteArray(0)
        }
        val command = if (remote) {
            "CMD_AIRLINK_SKY_SET_CHAN"
        } else {
            "CMD_AIRLINK_RC_SET_CHAN"
        }
        return CommandCodec.build(command, 1.toString(), t.toString())
    }

    override fun getQuery(): ByteArray? {
        return ByteArray(0)
    }
}
