package metadata

/**
 * Decodes the bytes that the compiler stores in annotation strings: either 8-bit (a leading
 * '\u0000' marker, one byte per char) or 7-bit (bytes shifted by 0x7f, seven bits per char).
 */
object StringDecoder {
    @JvmStatic
    fun decode(data: Array<String>): ByteArray {
        if (data.isNotEmpty() && data[0].isNotEmpty() && data[0][0] == '\u0000') {
            val joined = data.joinToString("")
            return ByteArray(joined.length - 1) { joined[it + 1].code.toByte() }
        }
        val joined = data.joinToString("")
        val bytes = ByteArray(joined.length) { ((joined[it].code + 0x7f) and 0x7f).toByte() }
        val result = ByteArray(bytes.size * 7 / 8)
        var byteIndex = 0
        var bit = 0
        for (i in result.indices) {
            val first = (bytes[byteIndex].toInt() and 0xff) ushr bit
            byteIndex++
            val second = (bytes[byteIndex].toInt() and ((1 shl (bit + 1)) - 1)) shl (7 - bit)
            result[i] = (first + second).toByte()
            if (bit == 6) {
                byteIndex++
                bit = 0
            } else {
                bit++
            }
        }
        return result
    }
}
