/*
 * Builds the query and set frames for an on/off setting under command 0xC4, and reads the flag
 * back from a reply. Both outgoing frames are header plus five bytes: the command, a length of 2,
 * two payload bytes and a checksum. The query payload is 0x52, 0x01, and the set payload is 0x57
 * followed by the flag.
 */
package com.galbedex.rcsdk.codec3

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec

/**
 * @To: [Boolean]
 */
class BooleanCodec : Codec<Boolean> {

    override fun getQuery(): ByteArray {
        val src = ByteArray(AppConfig.frameHeader().size + 3 + 2)
        val cur = AppConfig.frameHeader().size
        val lengthIndex = CommonHelpers.copyData(AppConfig, 0, src, 0, cur, cur, 1)
        src[cur] = 0xC4.toByte() // command
        src[lengthIndex] = 0x02 // payload length
        src[cur + 2] = 0x52
        src[cur + 3] = 0x01
        // The checksum is computed last, over the whole array while its own slot is still zero, so
        // every other byte must already be in place.
        src[cur + 4] = Checksum.calculate(src)
        return src
    }

    override fun encode(value: Boolean?): ByteArray {
        if (value == null) return ByteArray(0)
        val src = ByteArray(AppConfig.frameHeader().size + 3 + 2)
        val cur = AppConfig.frameHeader().size
        val lengthIndex = CommonHelpers.copyData(AppConfig, 0, src, 0, cur, cur, 1)
        src[cur] = 0xC4.toByte() // command
        src[lengthIndex] = 0x02 // payload length
        src[cur + 2] = 0x57
        src[cur + 3] = if (value) 0x01 else 0x00
        src[cur + 4] = Checksum.calculate(src)
        return src
    }

    override fun decode(bytes: ByteArray): Boolean {
        val value = ByteArray(2)
        System.arraycopy(bytes, AppConfig.frameHeader().size + 2, value, 0, 2)
        // arraycopy throws IndexOutOfBoundsException for replies shorter than header + 4, and only
        // a first payload byte of exactly 1 gives true.
        return value[0].toInt() == 1
    }
}
