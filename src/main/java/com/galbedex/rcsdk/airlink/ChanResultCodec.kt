/*
 * Reads the reply to one fixed query into GetChanResult; encode sends nothing.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.airlink.GetChanResult

class ChanResultCodec : Codec<GetChanResult> {
    override fun encode(t: GetChanResult?): ByteArray {
        return byteArrayOf()
    }

    override fun decode(bytes: ByteArray): GetChanResult {
        // Arguments 1 to 6 are parsed in order as int, long, int, int, long, int. Fewer than seven
        // arguments or non-numeric text throws.
        val args = CommandCodec.decode(bytes).args
        return GetChanResult(
            args[1].toInt(),
            args[2].toLong(),
            args[3].toInt (),
            args[4].toInt(),
            args[5].toLong(),
            args[6].toInt(),
        )
    }

    override fun getQuery(): ByteArray {
        return CommandCodec.encode(
            "CMD_AIRLINK_GET_1V1CHANINFO"
        )
    }
}
