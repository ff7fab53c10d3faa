/*
 * Reads and sets the RF enable flag for the sky side (remote true) or the RC side through
 * CommandCodec text commands, with the flag sent as '1' or '0'.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec

class RfEnableCodec(val remote: Boolean) : Codec<Boolean?> {
    override fun decode(bytes: ByteArray): Boolean? {
        // The second parsed argument decides the result; only '1' is true, and any other text is
        // false.
        val result = CommandCodec.parse(bytes).args[1]
        return result == "1"
    }

    override fun encode(t: Boolean?): ByteArray {
        if (t == null) {
            return ByteArray(0)
        }
        val command = if (remote) {
            "CMD_AIRLINK_SKY_SET_RF_ENABLE"
        } else {
            "CMD_AIRLINK_RC_SET_RF_ENABLE"
        }
        return CommandCodec.build(command, if (t) "1" else "0")
    }

    override fun getQuery(): ByteArray? {
        val command = if (remote) {
            "CMD_AIRLINK_SKY_GET_RF_ENABLE"
        } else {
            "CMD_AIRLINK_RC_GET_RF_ENABLE"
        }
        return CommandCodec.build(command)
    }
}
