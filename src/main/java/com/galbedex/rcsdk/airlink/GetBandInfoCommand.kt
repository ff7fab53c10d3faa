/*
 * Reads the link's band state. getQuery picks the sky-side or controller-side get command from
 * remote, and decode turns the reply's parameters into an auto flag and a BandValue. encode
 * returns an empty array, so this codec is query-only.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.airlink.BandValue
import com.galbedex.rcsdk.common.airlink.GetBandInfo

/**
 * 获取频段信息
 */
class GetBandInfoCommand(val remote: Boolean) : Codec<GetBandInfo> {
    override fun encode(t: GetBandInfo?): ByteArray {
        return ByteArray(0)
    }

    override fun decode(bytes: ByteArray): GetBandInfo {
        val reply = CommandCodec.decode(bytes)
        val resp = reply.params()
        // toInt throws on non-numeric text, and only exactly 1 counts as auto; for example, params
        // ["x", "1", "2"] give auto with Band_5G.
        val isAuto = resp[1].toInt() == 1
        val type = resp[2].toInt()
        val band: BandValue = when (type) {
            0 -> {
                BandValue.Band_1G
            }

            1 -> {
                BandValue.Band_2G
            }

            2 -> {
                BandValue.Band_5G
            }

            else -> {
                BandValue.UNKNOWN
            }
        }
        return GetBandInfo(isAuto, band)
    }

    override fun getQuery(): ByteArray {
        val cmd = if (remote) "CMD_AIRLINK_SKY_GET_BAND_INFO" else "CMD_AIRLINK_RC_GET_BAND_INFO"
        return CommandCodec.encode(cmd)
    }
}
