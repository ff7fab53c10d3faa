/*
 * Builds the channel-mode set command for the sky or RC side, chosen by remote; it has no query,
 * and decode returns false for any input.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec

class ChanModeCodec(val remote: Boolean) : Codec<Boolean?> {
    override fun decode(bytes: ByteArray): Boolean? {
        return false
    }

    override fun encode(t: Boolean?): ByteArray {
        val command = if (remote) {
            "CMD_AIRLINK_SKY_SET_CHANMODE"
        } else {
            "CMD_AIRLINK_RC_SET_CHANMODE"
        }
        // Both false and null are sent as '0'.
        return if (t == true) {
            CommandCodec.build(command, 1.toString())
        } else {
            CommandCodec.build(command, 0.toString())
        }
    }

    override fun getQuery(): ByteArray? {
        return ByteArray(0)
    }
}
