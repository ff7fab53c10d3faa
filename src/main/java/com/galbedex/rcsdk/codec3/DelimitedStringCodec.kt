/*
 * Reads and writes a text value framed between '|' characters inside a checksummed binary frame.
 * encode always sends a fixed 200-byte payload area, and decode keeps only the text between the
 * first and last '|'.
 */
package com.galbedex.rcsdk.codec3

import android.text.TextUtils
import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.ByteUtils
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec

internal class DelimitedStringCodec() : Codec<String> {
    override fun getQuery(): ByteArray {
        val data = ByteArray( 5+AppConfig.prefixBytes().size)
        var index = 0
        index = CommonHelpers.copyData(AppConfig,0,data,0,AppConfig.prefixBytes().size,AppConfig.prefixBytes().size,1)
        data[AppConfig.prefixBytes().size] = 0xaf.toByte()
        data[index++] = 2
        data[index++] = 0x52
        data[index++] = 1
        data[index++] = Checksum.compute(data)
        return data
    }

    override fun decode(data: ByteArray): String {
        val offset = AppConfig.prefixBytes().size + 2
        // The declared length is clamped to the bytes after the offset, so a short reply yields
        // fewer bytes instead of an out-of-range copy.
        val length = ByteUtils.toUnsigned(data[AppConfig.prefixBytes().size + 1])
            .coerceIn(0, maxOf(0, data.size - offset))
        var value: String = ""
        if (length > 0) {
            val valueBytes = ByteArray(length)
            System.arraycopy(data, offset, valueBytes, 0, length)
            // Decoded with the platform default charset.
            value = String(valueBytes)
            val pl = value.indexOf("|")
            val pr = value.lastIndexOf("|")
            if (pl >= 0 && pr > pl) {
                // For a payload "x|ab|c|y" this yields "ab|c"; with fewer than two '|' the result
                // is empty.
                value = value.substring(pl + 1, pr)
            } else {
                value = ""
            }
        }
        return value
    }

    override fun encode(value: String?): ByteArray {
        if (value==null) return ByteArray(0)
        if(TextUtils.isEmpty(value)) return ByteArray(0)
        val valueBytes = "|$value|".toByteArray()
        // The payload area is always 200 bytes, as the length byte 0xc8 states, and unused bytes
        // stay zero.
        val data = ByteArray(AppConfig.prefixBytes().size + 3 + 200)
        var index = 0
        index = CommonHelpers.copyData(AppConfig,0,data,0,AppConfig.prefixBytes().size,AppConfig.prefixBytes().size,1)
        data[AppConfig.prefixBytes().size] = 0xaf.toByte()
        data[index++] = 0xc8.toByte()
        // The wrapped text must leave the last byte free for the checksum, otherwise no frame is
        // produced.
        if (index + valueBytes.size > data.size - 1) return ByteArray(0)
        System.arraycopy(valueBytes, 0, data, index, valueBytes.size)
        data[data.size-1] = Checksum.compute(data)
        return data
    }
}
