/*
 * Per-key contract that encodes a value, decodes a reply and builds a query.
 */
package com.galbedex.rcsdk.codec2

interface Codec<T> {
    fun encode(t: T?): ByteArray
    fun decode(bytes: ByteArray): T?
    fun getQuery(): ByteArray?
}
