/*
 * Issues the configuration-reset command for the sky side when remote is true, or the RC side
 * otherwise, through getQuery; encode sends nothing, and decode returns a fresh EmptyMsg for any
 * reply.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.EmptyMsg

class ResetConfigCodec(val remote: Boolean) : Codec<EmptyMsg> {
    override fun decode(bytes: ByteArray): EmptyMsg? {
        return EmptyMsg()
    }

    override fun encode(t: EmptyMsg?): ByteArray {
        return ByteArray(0)
    }

    override fun getQuery(): ByteArray? {
        val command = if (remote) {
            "CMD_AIRLINK_SKY_RESET_CONFIG"
        } else {
            "CMD_AIRLINK_RC_RESET_CONFIG"
        }
        return CommandCodec.build(command)
    }
}
