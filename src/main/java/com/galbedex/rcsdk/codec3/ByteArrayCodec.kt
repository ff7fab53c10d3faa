/*
 * Sends and reads a raw byte block under command 0xAF. The query frame carries the usual 0x52,
 * 0x01 payload. encode always produces a 200-byte payload area whatever the input size, and decode
 * returns as many payload bytes as the reply claims, limited to what it actually contains.
 */
package com.galbedex.rcsdk.codec3

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.ByteUtils
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec

/**
 * @To: [ByteArray]
 */
class ByteArrayCodec : Codec<ByteArray> {

    override fun getQuery(): ByteArray {
        val src = ByteArray(AppConfig.frameHeader().size + 3 + 2)
        val cur = AppConfig.frameHeader().size
        val lengthIndex = CommonHelpers.copyData(AppConfig, 0, src, 0, cur, cur, 1)
        src[cur] = 0xAF.toByte() // command
        src[lengthIndex] = 0x02 // payload length
        src[cur + 2] = 0x52
        src[cur + 3] = 0x01
        src[cur + 4] = Checksum.calculate(src)
        return src
    }

    override fun encode(value: ByteArray?): ByteArray {
        if (value == null) return ByteArray(0)
        val maxCount = 200
        // The frame is header + 203 bytes, with the checksum in the last slot. A value shorter
        // than 200 bytes leaves the rest of the payload zero, while the length byte still says
        // 200.
        val src = ByteArray(AppConfig.frameHeader().size + 3 + maxCount)
        val cur = AppConfig.frameHeader().size
        val lengthIndex = CommonHelpers.copyData(AppConfig, 0, src, 0, cur, cur, 1)
        src[cur] = 0xAF.toByte() // command
        src[lengthIndex] = 0xC8.toByte() // payload length
        System.arraycopy(value, 0, src, cur + 2, value.size)
        src[src.size - 1] = Checksum.calculate(src)
        return src
    }

    override fun decode(bytes: ByteArray): ByteArray {
        val length = AppConfig.frameHeader().size
        val offset = length + 2
        if (bytes.size <= offset) return ByteArray(0)
        // For example, a length of 2 in a header + 5 frame leaves 3 bytes after offset, so len is
        // 2 and both payload bytes are returned.
        val len = ByteUtils.toInt(bytes[length + 1]).coerceAtMost(bytes.size - offset)
        if (len <= 0) return ByteArray(0)
        val value = ByteArray(len)
        System.arraycopy(bytes, offset, value, 0, len)
        return value
    }

}
