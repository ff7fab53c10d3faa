/*
 * Reads and writes a configuration string on the sky or RC side. remote chooses the side for both
 * the query and the set command.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec

class ConfigCodec(private val remote: Boolean) : Codec<String?> {
    override fun getQuery(): ByteArray {
        var cmd: String
        if (remote) {
            cmd = "CMD_AIRLINK_SKY_GET_CONFIG"
        } else {
            cmd = "CMD_AIRLINK_RC_GET_CONFIG"
        }
        return CommandCodec.encode(cmd)
    }

    override fun decode(bytes: ByteArray): String {
        // The value is argument 1 of the decoded reply, returned as text unchanged.
        return CommandCodec.decode(bytes).args[1]
    }

    override fun encode(t: String?): ByteArray {
        // A null value yields an empty array, so nothing is sent.
        if (t==null) {
            return byteArrayOf()
        }
        var cmd: String
        if (remote) {
            cmd = "CMD_AIRLINK_SKY_SET_CONFIG"
        } else {
            cmd = "CMD_AIRLINK_RC_SET_CONFIG"
        }
        return  CommandCodec.encode(cmd,t)
    }
}
