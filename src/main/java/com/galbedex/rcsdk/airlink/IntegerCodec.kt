/*
 * Reads a reply as UTF-8 text holding a decimal integer; it has no query and encodes nothing.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec2.Codec

class IntegerCodec : Codec<Int> {
    override fun getQuery(): ByteArray {
        return byteArrayOf()
    }

    override fun decode(bytes: ByteArray): Int {
        // Any text that is not a plain integer, such as " 12" or an empty reply, decodes to 0.
        return String(bytes, Charsets.UTF_8).toIntOrNull()?:0
    }

    override fun encode(t: Int?): ByteArray {
        return byteArrayOf()
    }
}
