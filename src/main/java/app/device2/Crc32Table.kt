package app.device2

/**
 * Lookup table of the MSB-first CRC-32 (polynomial 0x04C11DB7, as in CRC-32/MPEG-2): entry i is
 * the CRC register after shifting byte i through it. Used as
 * crc = (crc shl 8) xor table[((crc shr 24) and 0xff) xor byte].
 */
object Crc32Table {
    val table: IntArray = IntArray(256) { i ->
        var c = i shl 24
        repeat(8) {
            c = if (c and 0x80000000.toInt() != 0) (c shl 1) xor 0x04C11DB7 else c shl 1
        }
        c
    }
}
