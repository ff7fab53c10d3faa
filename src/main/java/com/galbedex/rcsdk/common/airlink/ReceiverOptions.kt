/*
 * Mutable pair of a baud rate and an output mode, both UNKNOWN until they are assigned.
 */
package com.galbedex.rcsdk.common.airlink

class ReceiverOptions {
    var baudRate:ReceiverBaudRate= ReceiverBaudRate.UNKNOWN
    var mode:ReceiverOutMode=ReceiverOutMode.UNKNOWN
    override fun toString(): String {
        return "ReceiverOptions(baudRate=$baudRate, mode=$mode)"
    }


}
