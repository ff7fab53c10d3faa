/*
 * Reads a list of two-byte numbers from replies to command 0xB1. The query frame uses the shared
 * 0x52, 0x01 payload. encode never builds a frame and returns an empty array for any input.
 */
package com.galbedex.rcsdk.codec3

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.ByteUtils
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec

/**
 * 格式化的int数组
 * @To: IntArray
 */
class IntArrayCodec : Codec<IntArray> {

    override fun getQuery(): ByteArray {
        val src = ByteArray(AppConfig.frameHeader().size + 3 + 2)
        val cur = AppConfig.frameHeader().size
        val lengthIndex = CommonHelpers.copyData(AppConfig, 0, src, 0, cur, cur, 1)
        src[cur] = 0xB1.toByte() // command
        src[lengthIndex] = 0x02 // payload length
        src[cur + 2] = 0x52
        src[cur + 3] = 0x01
        src[cur + 4] = Checksum.calculate(src)
        return src
    }

    override fun encode(value: IntArray?): ByteArray {
        return ByteArray(0)
    }

    override fun decode(bytes: ByteArray): IntArray {
        val offset = AppConfig.frameHeader().size + 2
        val len = (bytes.getOrElse(AppConfig.frameHeader().size + 1) { 0 }.toInt() and 0xFF)
            .coerceAtMost(bytes.size - offset).coerceAtLeast(0)
        // Each value takes two bytes, so an odd length drops its last byte: len 5 gives two
        // values, taken from offset to offset + 3.
        val value = IntArray(len / 2)
        for (i in value.indices) {

            val index = AppConfig.frameHeader().size + 2 + i *2
            // Two leading zero bytes pad the pair to four bytes for ByteUtils.toInt.
            val mByte = byteArrayOf(0, 0, bytes[index], bytes[index + 1])
            value[i] = ByteUtils.toInt(mByte)
        }
        return value
    }

}
