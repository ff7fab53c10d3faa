/*
 * Builds the set-re-rx-count command for the sky or RC side, chosen by remote. There is no query,
 * and decode gives 0.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec

class ReRxCountCodec(private var remote: Boolean) : Codec<Int?> {
    override fun getQuery(): ByteArray {
        return byteArrayOf()
    }

    override fun decode(bytes: ByteArray): Int {
        return 0
    }

    override fun encode(t: Int?): ByteArray {
        var cmd: String
        if (remote) {
            cmd = "CMD_AIRLINK_SKY_SET_RE_RX_COUNT"
        } else {
            cmd = "CMD_AIRLINK_RC_SET_RE_RX_COUNT"
        }

        // A null count sends "6". Any other value is sent as its decimal text, so 3 is sent as
        // "3", with no range check.
        return if (t == null) {
            CommandCodec.encode(cmd, "6")
        } else {
            CommandCodec.encode(cmd, t.toString())
        }
    }
}
