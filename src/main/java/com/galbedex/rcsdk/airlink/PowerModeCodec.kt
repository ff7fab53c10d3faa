/*
 * Maps PowerMode to and from the '0'/'1' argument of the power-mode commands, using the sky
 * command names when remote is true and the RC names otherwise.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.airlink.PowerMode

class PowerModeCodec(val remote: Boolean) : Codec<PowerMode?> {
    override fun decode(bytes: ByteArray): PowerMode? {
        // '0' means open loop and '1' means closed loop; anything else gives UNKNOWN. The reply is
        // parsed again for each comparison.
        return if (CommandCodec.parse(bytes).args[1] == "0") {
            PowerMode.OPEN_LOOP_MODE  //开环
        } else if (CommandCodec.parse(bytes).args[1] == "1") {
            PowerMode.CLOSE_LOOP_MODE  //闭环
        } else {
            PowerMode.UNKNOWN
        }
    }

    override fun encode(t: PowerMode?): ByteArray {
        if (t == null) {
            return ByteArray(0)
        }
        val command = if (remote) {
            "CMD_AIRLINK_SKY_SET_POWER_MODE"
        } else {
            "CMD_AIRLINK_RC_SET_POWER_MODE"
        }
        // Every non-null mode other than OPEN_LOOP_MODE, UNKNOWN included, is sent as '1'.
        return CommandCodec.build(command, if (t == PowerMode.OPEN_LOOP_MODE) "0" else "1")
    }

    override fun getQuery(): ByteArray? {
        val command = if (remote) {
            "CMD_AIRLINK_SKY_GET_POWER_MODE"
        } else {
            "CMD_AIRLINK_RC_GET_POWER_MODE"
        }
        return CommandCodec.build(command)
    }
}
