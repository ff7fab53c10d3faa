/*
 * Decodes a list of frequency values from a reply framed with AppConfig's alternate prefix;
 * querying and encoding produce no bytes.
 */
package com.galbedex.rcsdk.codec3

import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.ByteUtils
import com.galbedex.rcsdk.codec2.Codec

internal class FrequencyListCodec : Codec<IntArray> {
    override fun getQuery(): ByteArray {
        return ByteArray(0)
    }

    override fun decode(data: ByteArray): IntArray {
        val length = (data.getOrNull(AppConfig.altPrefixBytes().size + 1)?.toInt() ?: 0) and 0xFF
        var index = AppConfig.altPrefixBytes().size + 2

        // Pairs are counted from the lesser of the declared and available bytes; an odd trailing
        // byte is dropped.
        val numberOfChannels = minOf(length, maxOf(0, data.size - index)) / 2
        return IntArray(numberOfChannels) {
            // Each pair is scaled by 5/8 with integer division and offset by 874, so if bytesToInt
            // returns 160 the result is 974.
            val bytes = byteArrayOf(0, 0, data[it * 2 + index], data[it * 2 + index + 1])
            ((ByteUtils.bytesToInt(bytes) * 5) / 8 + 874)
        }
    }

    override fun encode(value: IntArray?): ByteArray {
        return ByteArray(0)
    }
}
