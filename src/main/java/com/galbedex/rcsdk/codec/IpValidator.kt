package com.galbedex.rcsdk.codec

/** Checks used by the AI camera link: IPv4 address text and the frame CRC. */
object IpValidator {

    /** True for a dotted IPv4 address of four decimal parts 0..255, e.g. "192.168.144.108". */
    @JvmStatic
    fun isValid(ip: String?): Boolean {
        if (ip.isNullOrEmpty()) return false
        val parts = ip.split('.')
        if (parts.size != 4) return false
        return parts.all { part ->
            part.isNotEmpty() && part.length <= 3 && part.all { it in '0'..'9' } && part.toInt() <= 255
        }
    }

    /**
     * CRC-16/MODBUS (reflected polynomial 0xA001, initial value 0xFFFF) of the whole array; the
     * frame carries it low byte first.
     */
    @JvmStatic
    fun crc16(data: ByteArray): Long {
        var crc = 0xFFFF
        for (b in data) {
            crc = crc xor (b.toInt() and 0xFF)
            repeat(8) {
                crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1
            }
        }
        return (crc and 0xFFFF).toLong()
    }
}
