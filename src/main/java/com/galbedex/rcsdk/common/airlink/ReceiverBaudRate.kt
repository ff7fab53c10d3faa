/*
 * Maps receiver baud rates to the numeric codes 0 to 3. find turns a code back into a rate, and
 * any other code, including UNKNOWN's own -1, gives UNKNOWN.
 */
package com.galbedex.rcsdk.common.airlink

enum class ReceiverBaudRate(val value:Int) {
    UNKNOWN(-1),

    /**
     * 57600 bps.
     */
    B57600(0x00),

    /**
     * 115200 bps.
     */
    B115200(0x01),

    /**
     * 460800 bps.
     */
    B460800(0x02),

    /**
     * 921600 bps.
     */
    B921600(0x03);

    companion object {
        fun find(value: Int): ReceiverBaudRate {
            return when (value) {
                0 -> B57600
                1 -> B115200
                2 -> B460800
                3 -> B921600
                else ->  UNKNOWN
            }
        }
    }

}
