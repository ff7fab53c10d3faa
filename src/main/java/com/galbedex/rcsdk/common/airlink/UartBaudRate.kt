package com.galbedex.rcsdk.common.airlink

/** Baud rate of an air-link UART. */
enum class UartBaudRate {
    B9600, B57600, B115200, B921600, UNKNOWN
}
