/*
 * Converts between bytes and hex text and reads big-endian ints and UTF-8 text from bytes. Most
 * output uses the uppercase HEX_CHARS digits, except toHex4, which is lowercase. The parsers treat
 * bad input differently: parseHexBytes turns non-hex characters into zero, hexToString zeroes
 * pairs it cannot parse, hexToBytes throws, and parseHexInt returns 0. The aliases and
 * HexFormatter forward to these, and some of them turn null into an empty string.
 */
package com.galbedex.rcsdk.codec

import android.text.TextUtils

object ByteUtils {
    private val HEX_CHARS =
        charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

    /**
     * Each byte becomes two digits, high nibble first. Masking after the shift removes sign
     * extension, so -1 gives "FF". Null or empty input returns null.
     */
    fun toHexString(bytes: ByteArray?): String? {
        val sb = StringBuilder()
        if (bytes != null && bytes.isNotEmpty()) {
            for (b in bytes) {
                sb.append(HEX_CHARS[b.toInt() shr 4 and 0x0F])
                sb.append(HEX_CHARS[b.toInt() and 0x0F])
            }
        } else {
            return null
        }
        return sb.toString()
    }

    /**
     * For example, -2 gives 254.
     */
    fun toUnsignedInt(b: Byte): Int {
        return b.toInt() and 0xFF
    }

    /**
     * Spaces are dropped before pairing. An odd digit count is padded with a zero nibble, so "ABC"
     * gives 0xAB, 0xC0. Empty or all-space input gives an empty array.
     */
    fun parseHexBytes(arg: String): ByteArray {
        if (!TextUtils.isEmpty(arg)) {
            val valsTmp = CharArray(512)
            var length = 0
            for (c in arg.toCharArray()) {
                if (c != ' ') {
                    valsTmp[length++] = c
                }
            }

            var byteLen = length
            if (length % 2 != 0) {
                byteLen++
            }

            if (byteLen != 0) {
                val vals = IntArray(byteLen)
                vals[vals.size - 1] = 0

                for (i in 0 until length) {
                    val c = valsTmp[i]
                    // A character that is not a hex digit keeps the default 0 in vals.
                    if (c.code in 48..57) {
                        vals[i] = c.code - 48
                    } else if (c.code in 97..102) {
                        vals[i] = c.code - 97 + 10
                    } else if (c.code in 65..70) {
                        vals[i] = c.code - 65 + 10
                    }
                }

                val bs = ByteArray(byteLen / 2)
                for (i in 0 until byteLen / 2) {
                    bs[i] = (vals[i * 2] * 16 + vals[i * 2 + 1]).toByte()
                }
                return bs
            }
        }
        return ByteArray(0)
    }

    fun hexToString(text: String?): String? {
        if (text == null || text == "") {
            return null
        }
        var input: String = text
        input = input.replace(" ", "", false)

        // A trailing odd character is ignored. A pair that fails to parse leaves a zero byte. For
        // example, "48 69" gives "Hi".
        val byteParts = ByteArray(input.length / 2)
        for (i in byteParts.indices) {
            try {
                val hexPart = input.substring(2 * i, 2 * i + 2)
                val b = hexPart.toInt(16) and 0xFF
                byteParts[i] = b.toByte()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            input = String(byteParts, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return input
    }

    /**
     * Reads only the first four bytes, most significant first. For example, 00 00 04 E2 gives
     * 1250.
     */
    fun bytesToIntBigEndian(bytes: ByteArray): Int {
        var result = 0
        for (i in 0 until 4) {
            result = result or ((bytes[i].toInt() and 0xFF) shl (8 * (3 - i)))
        }
        return result
    }

    /**
     * For example, 1250 gives "04e2".
     */
    fun toHex4(b: Int): String {
        return String.format("%04x", b)
    }

    /**
     * Invalid text also gives 0, the same result as "0". "1F" gives 31.
     */
    fun parseHexInt(hex: String): Int {
        return try {
            hex.toInt(16)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun byteToHex(value: Byte): String {
        return HEX_CHARS[value.toInt() shr 4 and 0x0F].toString() + HEX_CHARS[value.toInt() and 0x0F]
    }

    fun shortToHex(value: Short): String {
        return HEX_CHARS[value.toInt() shr 12 and 0x0F].toString() + HEX_CHARS[value.toInt() shr 8 and 0x0F] + HEX_CHARS[value.toInt() shr 4 and 0x0F] + HEX_CHARS[value.toInt() and 0x0F]
    }

    /**
     * Unlike hexToString, a non-hex pair throws NumberFormatException here. "FF" is stored as -1.
     */
    fun hexToBytes(text: String?): ByteArray? {
        if (text == null || text.isEmpty()) {
            return null
        }
        val input = text.replace(" ", "", false).toCharArray()
        val byteParts = ByteArray(input.size / 2)

        for (i in byteParts.indices) {
            val hexPart = "" + input[i * 2] + input[i * 2 + 1]
            byteParts[i] = hexPart.toInt(16).toByte()
        }

        return byteParts
    }

    /**
     * Expects -128..255. Negative values are raised by 256, so -1 gives "FF".
     */
    fun unsignedToHex(i: Int): String {
        var input = i
        if (input < 0) {
            input += 256
        }
        val c1 = HEX_CHARS[input / 16]
        val c2 = HEX_CHARS[input % 16]
        return c1.toString() + "" + c2
    }

    // Callers use these names for the conversions above.
    fun hexToInt(hex: String): Int = parseHexInt(hex)
    fun parseInt(hex: String): Int = parseHexInt(hex)
    fun toUnsigned(b: Byte): Int = toUnsignedInt(b)
    fun toInt(b: Byte): Int = toUnsignedInt(b)
    fun toInt(bytes: ByteArray): Int = bytesToIntBigEndian(bytes)
    fun bytesToInt(bytes: ByteArray): Int = bytesToIntBigEndian(bytes)
    /**
     * Decodes the bytes directly as UTF-8, with no hex step.
     */
    fun decodeText(bytes: ByteArray?): String? = bytes?.toString(Charsets.UTF_8)
    /**
     * Only the low byte is printed, so 0x1A5 gives "A5".
     */
    fun intToHex(value: Int): String = unsignedToHex(value and 0xFF)
    fun wordToHex(value: Int): String = shortToHex(value.toShort())
    fun format(bytes: ByteArray?): String = toHexString(bytes) ?: ""
    val hexFormatter get() = HexFormatter

    /**
     * These are JVM-static wrappers that return an empty string where toHexString would return
     * null.
     */
    object HexFormatter {
        @JvmStatic fun format(bytes: ByteArray?): String = toHexString(bytes) ?: ""
        @JvmStatic fun toHexString(bytes: ByteArray?): String = ByteUtils.toHexString(bytes) ?: ""
        /** One byte as two hex digits, e.g. 0x7F gives "7F". */
        @JvmStatic fun format(b: Byte): String = ByteUtils.toHexString(byteArrayOf(b)) ?: ""
        /** A 16-bit value as four hex digits, high byte first, e.g. 1250 gives "04E2". */
        @JvmStatic fun format(s: Short): String =
            ByteUtils.toHexString(byteArrayOf((s.toInt() shr 8).toByte(), s.toByte())) ?: ""
    }
}
