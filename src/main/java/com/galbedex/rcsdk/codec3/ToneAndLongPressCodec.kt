/*
 * Sends and reads a tone volume together with a long-press flag under command 0xC4, the same
 * command BooleanCodec uses; its getQuery output matches BooleanCodec's byte for byte. encode
 * places the tone's numeric value and the flag in the two payload bytes, and decode rebuilds the
 * pair from the reply.
 */
package com.galbedex.rcsdk.codec3

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.remotecontroller.ToneAndLongPress
import com.galbedex.rcsdk.common.remotecontroller.ToneVolume

/**
 * @To: [ToneAndLongPress]
 */
class ToneAndLongPressCodec : Codec<ToneAndLongPress> {

    override fun getQuery(): ByteArray {
        val src = ByteArray(AppConfig.frameHeader().size + 3 + 2)
        val cur = AppConfig.frameHeader().size
        val lengthIndex = CommonHelpers.copyData(AppConfig, 0, src, 0, cur, cur, 1)
        src[cur] = 0xC4.toByte() // command
        src[lengthIndex] = 0x02 // payload length
        src[cur + 2] = 0x52
        src[cur + 3] = 0x01
        src[cur + 4] = Checksum.calculate(src)
        return src
    }

    override fun encode(value: ToneAndLongPress?): ByteArray {
        if (value == null) return ByteArray(0)
        // An UNKNOWN tone produces an empty array instead of a frame, as null does.
        if (value.tone == ToneVolume.UNKNOWN) return ByteArray(0)
        val src = ByteArray(AppConfig.frameHeader().size + 3 + 2)
        val cur = AppConfig.frameHeader().size
        val lengthIndex = CommonHelpers.copyData(AppConfig, 0, src, 0, cur, cur, 1)
        src[cur] = 0xC4.toByte() // command
        src[lengthIndex] = 0x02 // payload length
        // toByte keeps only the low eight bits of the tone value.
        src[cur + 2] = value.tone.value.toByte()
        src[cur + 3] = if (value.longPress) 0x01 else 0x00
        src[cur + 4] = Checksum.calculate(src)
        return src
    }

    override fun decode(bytes: ByteArray): ToneAndLongPress {
        val value = ByteArray(2)
        System.arraycopy(bytes, AppConfig.frameHeader().size + 2, value, 0, 2)
        // value[0].toInt() is signed, so bytes 0x80 and above reach ToneVolume.valueOf as negative
        // numbers. Long press is true only for a byte of exactly 1.
        return ToneAndLongPress(ToneVolume.valueOf(value[0].toInt()), value[1].toInt() == 1)
    }
}
