/*
 * Builds and parses binary frames for the two H30 UART baud rates. Each frame is the AppConfig
 * header followed by a command byte, a parameter-length byte, the parameters and a trailing
 * checksum. encode uses command 0xB2 with two rate bytes, and getQuery uses 0xB1 with the four
 * bytes of "UART". decode reads the two rate bytes from the same offsets the set frame uses.
 */
package com.galbedex.rcsdk.airlink

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.airlink.H30UartBaudRate
import com.galbedex.rcsdk.common.airlink.H30UartBaudRateValue

/**
 * 设置H30串口波特率
 */
class H30UartBaudRateCommand : Codec<H30UartBaudRate> {

    override fun encode(t: H30UartBaudRate?): ByteArray {
        var value = t
        // A null value falls back to 57600 on both ports.
        if (value == null) {
            value = H30UartBaudRate()
            value.uart0 = H30UartBaudRateValue.B57600
            value.uart1 = H30UartBaudRateValue.B57600
        }
        val buffer = ByteArray(AppConfig.getHeader().size + 5)
        val offset: Int = AppConfig.getHeader().size
        // 帧头之后依次为命令字、参数长度、参数与校验
        val index: Int = CommonHelpers.copyData(AppConfig, 0, buffer, 0, offset, offset, 1)
        buffer[offset] = 0xB2.toByte()
        buffer[index] = 2//param len
        buffer[offset + 2] = value.uart0.value.toByte()
        buffer[offset + 3] = value.uart1.value.toByte()
        // The checksum byte is written last, so every other byte is already in place when it is
        // computed.
        buffer[offset + 4] = Checksum.checksum(buffer)
        return buffer
    }

    override fun decode(bytes: ByteArray): H30UartBaudRate? {
        val value = H30UartBaudRate()
        val v = ByteArray(2)
        System.arraycopy(bytes, AppConfig.getHeader().size + 2, v, 0, 2)
        // Rates are read as signed bytes; any value outside 0 to 9 leaves that port as
        // H30UartBaudRate() set it up.
        if (v[0] >= 0 && v[0] < 10) {
            value.uart0 = H30UartBaudRateValue.find(v[0].toInt())
        }
        if (v[1] >= 0 && v[1] < 10) {
            value.uart1 = H30UartBaudRateValue.find(v[1].toInt())
        }
        return value
    }

    override fun getQuery(): ByteArray {
        val buffer = ByteArray(AppConfig.getHeader().size + 7)
        val offset: Int = AppConfig.getHeader().size
        val index: Int = CommonHelpers.copyData(AppConfig, 0, buffer, 0, offset, offset, 1)
        buffer[offset] = 0xB1.toByte()
        buffer[index] = 4//param len
        buffer[offset + 2] = 'U'.code.toByte()
        buffer[offset + 3] = 'A'.code.toByte()
        buffer[offset + 4] = 'R'.code.toByte()
        buffer[offset + 5] = 'T'.code.toByte()//UART
        buffer[offset + 6] = Checksum.checksum(buffer)
        return buffer
    }
}
