/*
 * Builds the set-frame-change command for the sky or RC side from a Boolean. There is no query,
 * and decode gives false.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec

class FrameChangeCodec(private var remote: Boolean) : Codec<Boolean?> {
    override fun getQuery(): ByteArray {
        return byteArrayOf()
    }

    override fun decode(bytes: ByteArray): Boolean {
        return false
    }

    override fun encode(t: Boolean?): ByteArray {
        var cmd: String
        // remote picks the sky command name, otherwise the RC one; the flag goes as the single
        // argument.
        if (remote) {
            cmd = "CMD_AIRLINK_SKY_SET_FRAME_CHANGE"
        } else {
            cmd = "CMD_AIRLINK_RC_SET_FRAME_CHANGE"
        }
        // Null or true sends "1" and false sends "0".
        return if (t==null || t) {
            CommandCodec.encode(cmd,"1")
        }else{
            CommandCodec.encode(cmd,"0")
        }
    }
}
