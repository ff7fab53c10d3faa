package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec

/**
 * The reply carries a length byte after the header's first following byte, then three ASCII
 * digits, e.g. '0','4','2' decodes to 42.
 */
class FrameInfoCodec : Codec<Int?> {
    override fun decode(bytes: ByteArray): Int? {
        val offSet = AppConfig.header().size
        if (bytes.size < offSet + 2) {
            return 0
        }
        val code = bytes[offSet + 1]
        // A frame shorter than the length byte claims decodes to 0 instead of reading past the
        // end.
        if (bytes.size < offSet + 1 + code + 1) {
            return 0
        }
        // Three ASCII digits follow the length byte
        val gl = StringBuilder().append(bytes[offSet + 2].toInt().toChar())
            .append(bytes[offSet + 3].toInt().toChar())
            .append(bytes[offSet + 4].toInt().toChar())
        return gl.toString().toInt()
    }

    override fun encode(t: Int?): ByteArray {
        return ByteArray(0)
    }

    override fun getQuery(): ByteArray? {
        // Header plus four request bytes and one checksum byte; the buffer is sized header + 5.
        val bytes = ByteArray(AppConfig.header().size + 5)
        val headerSize = AppConfig.header().size
        // Copy the header, then append the request fields and a checksum
        System.arraycopy(AppConfig.header(), 0, bytes, 0, headerSize)
        var idx = headerSize
        bytes[idx++] = (-80).toByte()
        bytes[idx++] = (2).toByte()
        bytes[idx++] = 'R'.code.toByte()
        bytes[idx++] = (1).toByte()
        // The checksum is computed over the whole buffer, including its still-zero checksum byte.
        bytes[idx] = Checksum.compute(bytes)
        return bytes
    }
}
