/*
 * Reads a UTF-8 text value from a checksummed reply to a fixed read request with header 0xa1;
 * encode produces no bytes.
 */
package com.galbedex.rcsdk.codec3

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec

class Utf8StringCodec: Codec<String> {
    override fun getQuery(): ByteArray {
        val data = ByteArray(5+AppConfig.prefixBytes().size)
        var index = 0
        index = CommonHelpers.copyData(AppConfig,0,data,0,AppConfig.prefixBytes().size,AppConfig.prefixBytes().size,1)
        data[AppConfig.prefixBytes().size] = 0xa1.toByte()
        data[index++] = 2
        data[index++] = 0x52
        data[index++] = 1
        data[index++] = Checksum.compute(data)
        return data
    }

    override fun decode(data: ByteArray): String {
        val offset = AppConfig.prefixBytes().size + 4
        // The length byte counts two extra bytes before the text, which starts four bytes after
        // the prefix; e.g. a length byte of 7 yields 5 text bytes, clamped to what the reply
        // holds.
        val length = ((data[AppConfig.prefixBytes().size + 1].toInt() and 0xFF) - 2).coerceIn(0, maxOf(0, data.size - offset))
        val valueBytes = ByteArray(length)
        System.arraycopy(data, offset, valueBytes, 0, length)
        val utf8 = charset("utf-8")
        return String(valueBytes,utf8)
    }

    override fun encode(value: String?): ByteArray {
        return ByteArray(0)
    }
}
