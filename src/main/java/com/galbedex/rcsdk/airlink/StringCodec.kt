/*
 * Returns a reply's bytes unchanged as UTF-8 text; it has no query and encodes nothing to send.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec2.Codec

class StringCodec : Codec<String> {

    override fun getQuery(): ByteArray {
        return byteArrayOf()
    }

    override fun decode(bytes: ByteArray): String {
        return String(bytes, Charsets.UTF_8)
    }

    override fun encode(t: String?): ByteArray {
        return byteArrayOf()
    }
}
