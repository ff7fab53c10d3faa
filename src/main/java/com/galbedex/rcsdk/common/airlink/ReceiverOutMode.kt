/*
 * Lists receiver output modes with the numeric codes 0 to 2. find maps each code back, and any
 * other value, such as 5 or -1, gives UNKNOWN.
 */
package com.galbedex.rcsdk.common.airlink

enum class ReceiverOutMode(val value:Int) {
    UNKNOWN(-1),

    /**
     * SBUS brand name for Serial BUS.
     */
    SBUS(0x00),

    /**
     * Pulse-position modulation.
     */
    PPM(0x01),

    CBUS(0x02) ;

    companion object {
        fun find(value: Int): ReceiverOutMode {
            return when (value) {
                0 -> SBUS
                1 -> PPM
                2 -> CBUS
                else ->  UNKNOWN
            }
        }
    }
}
