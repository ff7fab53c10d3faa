package com.galbedex.rcsdk.codec3

import android.text.TextUtils
import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.ByteUtils
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec

/**
 * Frames a string as header, command byte, length byte, payload and one trailing checksum byte.
 */
class StringCodec : Codec<String> {

    override fun encode(value: String?): ByteArray {
        if (value == null) {
            return ByteArray(0)
        }
        // Empty input yields an empty array rather than a frame with a zero-length payload.
        if (TextUtils.isEmpty(value)) {
            return ByteArray(0)
        }
        val decoded = value.toByteArray()
        // Three extra bytes hold the command, the length and the checksum, so "abc" with a 2-byte
        // header needs 8 bytes.
        val data = ByteArray(AppConfig.header.size + 3 + decoded.size)
        val length = AppConfig.header.size

        // copies the header; the returned index is where the length byte goes
        val offset = CommonHelpers.copyData(
            AppConfig,
            0,
            data,
            0,
            length,
            length,
            1
        )

        // This sits at header.size, one slot before the length byte whose index copyData returns.
        data[length] = 0xB5.toByte()

        // The length is one byte, read back unsigned, so payloads of 256 or more bytes cannot be
        // described.
        data[offset] = decoded.size.toByte()
        System.arraycopy(decoded, 0, data, length + 2, decoded.size)
        // The checksum runs over the whole array while its own last slot is still zero.
        data[length + 2 + decoded.size] = Checksum.compute(data)
        return data
    }

    /**
     * Reads the length byte right after the command byte and copies that many payload bytes.
     */
    override fun decode(data: ByteArray): String {
        val len = data[AppConfig.header.size + 1].toInt() and 0xFF
        // The length byte is read as unsigned, so it ranges from 0 to 255.
        val decode = ByteArray(len.toInt())
        System.arraycopy(data, AppConfig.header.size + 2, decode, 0, len.toInt())
        // A null result from decodeText becomes an empty string.
        return ByteUtils.decodeText(decode) ?: ""
    }

    override fun getQuery(): ByteArray {
        // The query frame is header plus five bytes: command, length, two body bytes, checksum.
        val data = ByteArray(AppConfig.header.size + 5)
        val length = AppConfig.header.size

        // copies the header; the returned index is where the length byte goes
        val offset = CommonHelpers.copyData(
            AppConfig,
            0,
            data,
            0,
            length,
            length,
            1
        )

        data[length] = 0xB4.toByte()

        // The length byte of 2 counts the two body bytes that follow.
        data[offset] = 0x02.toByte()
        data[length + 2] = 0x52.toByte()
        data[length + 3] = 0x01.toByte()
        data[length + 4] = Checksum.compute(data)
        return data
    }
}
