/*
 * Turns a band choice into a set-band command for the sky side or the RC side, chosen by remote.
 * Reading the band is not supported, so the query is empty and decode gives UNKNOWN.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.airlink.BandValue

class BandCodec(val remote: Boolean) : Codec<BandValue?> {
    override fun getQuery(): ByteArray {
        return byteArrayOf()
    }

    override fun decode(bytes: ByteArray): BandValue {
        return BandValue.UNKNOWN
    }

    override fun encode(t: BandValue?): ByteArray {
        var cmd: String
        if (remote) {
            cmd = "CMD_AIRLINK_SKY_SET_BAND"
        } else {
            cmd = "CMD_AIRLINK_RC_SET_BAND"
        }
        // Band_1G maps to "0", Band_2G to "1" and Band_5G to "2"; null or any other value yields
        // an empty array, so nothing is sent.
        return when (t) {
            BandValue.Band_2G -> CommandCodec.encode(cmd, "1")
            BandValue.Band_5G -> CommandCodec.encode(cmd, "2")
            BandValue.Band_1G -> CommandCodec.encode(cmd, "0")
            else -> byteArrayOf()
        }
    }
}
