package com.galbedex.rcsdk.common

/** Transport a payload is reached over; its name is part of the payload's map key. */
enum class PayloadIndexType {
    UDP,
    TCP,
    SerialPort
}
