/*
 * Queries, sets and parses eight per-key flags of a SaveButtonValue under command 0xC6, using the
 * same frame shapes as ButtonLockCodec. getQuery sends the common 0x52, 0x01 payload. encode sends
 * eight flag bytes, of which only as many as DeviceManager.deviceType allows carry real values.
 * decode fills keys up to the reply's clamped length and leaves the rest at SaveButtonValue
 * defaults.
 */
package com.galbedex.rcsdk.codec3

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.remotecontroller.SaveButtonValue

/**
 * @To: [SaveButtonValue]
 */
class SaveButtonValueCodec : Codec<SaveButtonValue> {

    override fun getQuery(): ByteArray {
        val src = ByteArray(AppConfig.frameHeader().size + 3 + 2)
        val cur = AppConfig.frameHeader().size
        val lengthIndex = CommonHelpers.copyData(AppConfig, 0, src, 0, cur, cur, 1)
        src[cur] = 0xC6.toByte() // command
        src[lengthIndex] = 0x02 // payload length
        src[cur + 2] = 0x52
        src[cur + 3] = 0x01
        src[cur + 4] = Checksum.calculate(src)
        return src
    }

    override fun encode(value: SaveButtonValue?): ByteArray {
        if (value == null) return ByteArray(0)
        // The frame is header + 11 bytes: the command, a length of 8, flags at cur + 2 through cur
        // + 9, and the checksum at cur + 10, the final index.
        val src = ByteArray(AppConfig.frameHeader().size + 5 + 6)
        val cur = AppConfig.frameHeader().size
        val lengthIndex = CommonHelpers.copyData(AppConfig, 0, src, 0, cur, cur, 1)
        src[cur] = 0xC6.toByte() // command
        src[lengthIndex] = 0x08 // payload length

        // deviceType is read at call time. G12 keeps key1–key4, G30 and H30 keep key1–key5, and
        // other types send all eight; dropped slots go out as 0x00 whatever the key holds.
        when (DeviceManager.deviceType) {
            DeviceType.G12 -> {
                src[cur + 2] = if (value.key1) 0x01 else 0x00
                src[cur + 3] = if (value.key2) 0x01 else 0x00
                src[cur + 4] = if (value.key3) 0x01 else 0x00
                src[cur + 5] = if (value.key4) 0x01 else 0x00
                src[cur + 6] = 0x00
                src[cur + 7] = 0x00
                src[cur + 8] = 0x00
                src[cur + 9] = 0x00
            }

            DeviceType.G30, DeviceType.H30 -> {
                src[cur + 2] = if (value.key1) 0x01 else 0x00
                src[cur + 3] = if (value.key2) 0x01 else 0x00
                src[cur + 4] = if (value.key3) 0x01 else 0x00
                src[cur + 5] = if (value.key4) 0x01 else 0x00
                src[cur + 6] = if (value.key5) 0x01 else 0x00
                src[cur + 7] = 0x00
                src[cur + 8] = 0x00
                src[cur + 9] = 0x00
            }

            else -> {
                src[cur + 2] = if (value.key1) 0x01 else 0x00
                src[cur + 3] = if (value.key2) 0x01 else 0x00
                src[cur + 4] = if (value.key3) 0x01 else 0x00
                src[cur + 5] = if (value.key4) 0x01 else 0x00
                src[cur + 6] = if (value.key5) 0x01 else 0x00
                src[cur + 7] = if (value.key6) 0x01 else 0x00
                src[cur + 8] = if (value.key7) 0x01 else 0x00
                src[cur + 9] = if (value.key8) 0x01 else 0x00
            }
        }

        // The checksum is taken after every flag is written, while its own slot is still zero.
        src[cur + 10] = Checksum.calculate(src)
        return src
    }

    override fun decode(bytes: ByteArray): SaveButtonValue {
        val length = AppConfig.frameHeader().size
        val offset = length + 2
        // A missing length byte counts as 0. The unsigned length is capped at bytes.size - offset
        // and floored at 0, so a reply cut after 3 flags yields len 3 and sets only key1–key3.
        val len = (bytes.getOrElse(length + 1) { 0 }.toInt() and 0xFF)
            .coerceAtMost(bytes.size - offset).coerceAtLeast(0)
        val value = ByteArray(len)
        System.arraycopy(bytes, offset, value, 0, len)
        val param = SaveButtonValue()
        // A flag is true only for a byte of exactly 1.
        if (len >= 1) param.key1 = value[0].toInt() == 1
        if (len >= 2) param.key2 = value[1].toInt() == 1
        if (len >= 3) param.key3 = value[2].toInt() == 1
        if (len >= 4) param.key4 = value[3].toInt() == 1
        if (len >= 5) param.key5 = value[4].toInt() == 1
        if (len >= 6) param.key6 = value[5].toInt() == 1
        if (len >= 7) param.key7 = value[6].toInt() == 1
        if (len >= 8) param.key8 = value[7].toInt() == 1
        return param
    }
}
