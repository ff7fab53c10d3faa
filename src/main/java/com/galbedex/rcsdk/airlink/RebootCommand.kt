/*
 * Sends a reboot command through CommandCodec to the sky side or the controller side, chosen by
 * remote.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec

/**
 * 重启下位机
 */
class RebootCommand(val remote: Boolean) : Codec<String?> {

    override fun encode(t: String?): ByteArray {
        // A null argument yields an empty array. Otherwise the string goes out as the single
        // parameter, while getQuery sends the same command with none.
        if (null == t) {
            return ByteArray(0)
        }
        val cmd = if (remote) "CMD_AIRLINK_SKY_REBOOT" else "CMD_AIRLINK_RC_REBOOT"
        return CommandCodec.encode(cmd, t)
    }

    override fun decode(bytes: ByteArray): String? {
        val reply = CommandCodec.decode(bytes)
        val resp = reply.params()
        return resp[1]
    }

    override fun getQuery(): ByteArray {
        val cmd = if (remote) "CMD_AIRLINK_SKY_REBOOT" else "CMD_AIRLINK_RC_REBOOT"
        return CommandCodec.encode(cmd)
    }
}
