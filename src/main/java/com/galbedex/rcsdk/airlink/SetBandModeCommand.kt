/*
 * Sets the band mode on the sky or controller side, chosen by remote. It sends "1" only for an
 * explicit true and "0" for false or null; there is no query, and decode always returns false.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec

/**
 * 设置频段模式
 */
class SetBandModeCommand(val remote: Boolean) : Codec<Boolean> {
    override fun encode(t: Boolean?): ByteArray {
        val cmd = if (remote) "CMD_AIRLINK_SKY_SET_BAND_MODE" else "CMD_AIRLINK_RC_SET_BAND_MODE"
        return if (true == t) {
            CommandCodec.encode(cmd, "1")
        } else {
            CommandCodec.encode(cmd, "0")
        }
    }

    override fun decode(bytes: ByteArray): Boolean {
        return false
    }

    override fun getQuery(): ByteArray {
        return ByteArray(0)
    }
}
