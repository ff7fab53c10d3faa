/*
 * Lists baud rates by name, with UNKNOWN first. Unlike the H30 enum it has no numeric code, so
 * lookup goes by the name string.
 */
package com.galbedex.rcsdk.common.airlink

enum class H20UartBaudRate {
    UNKNOWN,
    B4800,
    B9600,
    B38400,
    B57600,
    B115200,
    B230400,
    B460800,
    B921600;

    companion object {
        /**
         * Matching is exact and case-sensitive: "B9600" finds B9600, but "9600", "b9600" and
         * "UNKNOWN" all return UNKNOWN.
         */
        fun find(name: String): H20UartBaudRate {
            return when (name) {
                B4800.name -> B4800
                B9600.name -> B9600
                B38400.name -> B38400
                B57600.name -> B57600
                B115200.name -> B115200
                B230400.name -> B230400
                B460800.name -> B460800
                B921600.name -> B921600
                else -> UNKNOWN
            }
        }
    }
}
