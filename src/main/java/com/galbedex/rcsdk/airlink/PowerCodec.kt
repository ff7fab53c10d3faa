/*
 * Gets and sets an integer power value for the sky side when remote is true, or the RC side
 * otherwise, through CommandCodec commands.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec

class PowerCodec(val remote: Boolean) : Codec<Int?> {
    override fun decode(bytes: ByteArray): Int? {
        val parsed = CommandCodec.parse(bytes)
        // Takes the second parsed argument; a missing or non-numeric argument throws out of decode
        // instead of returning null.
        return parsed.args[1].toInt()
    }

    override fun encode(t: Int?): ByteArray {
        // A null value produces an empty array rather than a command.
        if (t == null) {
            return ByteArray(0)
        }
        val command = if (remote) {
            "CMD_AIRLINK_SKY_SET_POWER"
        } else {
            "CMD_AIRLINK_RC_SET_POWER"
        }
        return CommandCodec.build(command, t.toString())
    }

    override fun getQuery(): ByteArray? {
        val command = if (remote) {
            "CMD_AIRLINK_SKY_GET_POWER"
        } else {
            "CMD_AIRLINK_RC_GET_POWER"
        }
        return CommandCodec.build(command)
    }
}
