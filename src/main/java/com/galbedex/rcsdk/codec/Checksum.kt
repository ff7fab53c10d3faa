package com.galbedex.rcsdk.codec

import java.io.File
import java.security.SecureRandom

/**
 * Frame checksum of the RC serial protocol: the XOR of every byte of the frame. Encoders call it
 * while the checksum slot (the last byte) is still zero, so that slot does not change the result;
 * the receiving session recomputes it the same way over header, flag, length and body.
 */
object Checksum {

    @JvmStatic
    fun xorChecksum(data: ByteArray): Byte {
        var sum = 0
        for (b in data) {
            sum = sum xor b.toInt()
        }
        return sum.toByte()
    }

    @JvmStatic
    fun compute(data: ByteArray): Byte = xorChecksum(data)

    @JvmStatic
    fun calculate(data: ByteArray): Byte = xorChecksum(data)

    @JvmStatic
    fun checksum(data: ByteArray): Byte = xorChecksum(data)

    private const val KEY_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
    private val random = SecureRandom()

    /** A random key of [length] letters and digits (one byte per character). */
    @JvmStatic
    fun randomKey(length: Int): String {
        val sb = StringBuilder(length)
        repeat(length) { sb.append(KEY_CHARS[random.nextInt(KEY_CHARS.length)]) }
        return sb.toString()
    }

    /** The whole content of the file at [path]. */
    @JvmStatic
    fun readFile(path: String?): ByteArray = File(path!!).readBytes()
}
