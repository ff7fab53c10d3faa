/*
 * Turns the automatic MCS on/off flag into text commands through CommandCodec: encode sends the
 * set command with "1" or "0", and getQuery sends the get command.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec

/**
 * 设置是否本地自动适配画质
 */
class AutoMcsCommand : Codec<Boolean> {

    override fun encode(t: Boolean?): ByteArray {
        // Both false and null send "0"; only an explicit true sends "1".
        return if (true == t) {
            CommandCodec.encode("CMD_AIRLINK_SET_AUTO_MCS", "1")
        } else {
            CommandCodec.encode("CMD_AIRLINK_SET_AUTO_MCS", "0")
        }
    }

    override fun decode(bytes: ByteArray): Boolean {
        val reply = CommandCodec.decode(bytes)
        val resp = reply.params()
        // Only the second entry of the reply's params being exactly "1" counts as on.
        return resp[1] == "1"
    }

    override fun getQuery(): ByteArray {
        return CommandCodec.encode("CMD_AIRLINK_GET_AUTO_MCS")
    }
}
