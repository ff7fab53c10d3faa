/*
 * Gets and sets the baud rate of the UART numbered uartId through the getUartBaudrate and
 * setUartBaudrate commands, both of which carry uartId as their first argument. decode expects the
 * reply to be the bare number alone.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.airlink.UartBaudRate

class UartBaudRateIdCodec(val uartId: Int) : Codec<UartBaudRate?> {
    override fun decode(bytes: ByteArray): UartBaudRate? {
        var ret = UartBaudRate.UNKNOWN
        val base = String(bytes).trim()
        try {
            // Text that is not a plain integer throws inside the try and, like any rate outside
            // the four listed, leaves UNKNOWN; for example, ' 115200\n' trims to B115200.
            when (base.toInt()) {
                9600 -> {
                    ret = UartBaudRate.B9600
                }

                57600 -> {
                    ret = UartBaudRate.B57600
                }

                115200 -> {
                    ret = UartBaudRate.B115200
                }

                921600 -> {
                    ret = UartBaudRate.B921600
                }
            }
        } catch (_: Exception) {
        }
        return ret
    }

    override fun encode(t: UartBaudRate?): ByteArray {
        // Null and any unlisted value are sent as 921600.
        val uart = when (t) {
            UartBaudRate.B9600 -> 9600
            UartBaudRate.B57600 -> 57600
            UartBaudRate.B115200 -> 115200
            UartBaudRate.B921600 -> 921600
            else -> 921600
        }
        return CommandCodec.build(
            "setUartBaudrate",
            uartId.toString(),
            uart.toString()
        )
    }

    override fun getQuery(): ByteArray? {
        return CommandCodec.build("getUartBaudrate", uartId.toString())
    }
}
