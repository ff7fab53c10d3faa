/*
 * Requests the RC side's MAC address and returns argument 1 of the decoded reply as text; encode
 * sends nothing.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec

class MacCodec : Codec<String> {
    override fun encode(t: String?): ByteArray {
        return byteArrayOf()
    }

    override fun decode(bytes: ByteArray): String {
        return CommandCodec.decode(bytes).args[1]
    }

    override fun getQuery(): ByteArray {
        return CommandCodec.encode("CMD_AIRLINK_RC_GET_MAC")
    }
}
