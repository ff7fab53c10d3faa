package com.galbedex.rcsdk.codec3

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec

/**
 * Only reads a version; encode produces nothing to send.
 */
class VersionCodec : Codec<String> {

    override fun encode(value: String?): ByteArray {
        return ByteArray(0)
    }

    /**
     * The two bytes after the command and length bytes form the major and minor parts.
     */
    override fun decode(data: ByteArray): String {
        val v = ByteArray(2)
        System.arraycopy(data, AppConfig.header.size + 2, v, 0, 2)
        // Bytes are signed here, so each is masked to read a value of 0x80 or more as unsigned, for
        // example 200 shows as 200.
        return "${v[0].toInt() and 0xFF}.${v[1].toInt() and 0xFF}"
    }

    /**
     * Same five-byte query layout as StringCodec, differing only in the command byte.
     */
    override fun getQuery(): ByteArray {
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

        data[length] = 0xA1.toByte()

        data[offset] = 0x02.toByte()
        data[length + 2] = 0x52.toByte()
        data[length + 3] = 0x01.toByte()
        data[length + 4] = Checksum.compute(data)
        return data
    }
}
