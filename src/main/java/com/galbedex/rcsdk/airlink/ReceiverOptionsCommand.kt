/*
 * Builds and parses binary frames for the receiver's baud rate and output mode. Each frame is the
 * AppConfig header, a command byte, a length byte, two parameter bytes and a checksum. encode uses
 * 0xA6 with the two option values, and getQuery uses 0xA7 with 'R' and 1. decode reads the two
 * bytes at the parameter offsets and looks each one up with find.
 */
package com.galbedex.rcsdk.airlink

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.airlink.ReceiverBaudRate
import com.galbedex.rcsdk.common.airlink.ReceiverOptions
import com.galbedex.rcsdk.common.airlink.ReceiverOutMode

/**
 * 一体机设置手柄接收机配置
 */
class ReceiverOptionsCommand : Codec<ReceiverOptions> {

    override fun encode(t: ReceiverOptions?): ByteArray {
        // A null value yields an empty array, so nothing is sent.
        if (null == t) {
            return ByteArray(0)
        }
        val baudRate: Int = t.baudRate.value
        val mode: Int = t.mode.value
        val buffer = ByteArray(AppConfig.getHeader().size + 5)
        val offset: Int = AppConfig.getHeader().size
        // 帧头之后依次为命令字、参数长度、参数与校验
        val index: Int = CommonHelpers.copyData(AppConfig, 0, buffer, 0, offset, offset, 1)
        buffer[offset] = 0xa6.toByte()
        buffer[index] = 0x02//param len
        // Only the low 8 bits of each value are sent. decode passes the signed byte back to find,
        // so a value above 127 comes back negative.
        buffer[offset + 2] = baudRate.toByte()//param
        buffer[offset + 3] = mode.toByte()//param
        buffer[offset + 4] = Checksum.checksum(buffer)
        return buffer
    }

    override fun decode(bytes: ByteArray): ReceiverOptions? {
        val options = ReceiverOptions()
        val v = ByteArray(2)
        System.arraycopy(bytes, AppConfig.getHeader().size + 2, v, 0, 2)
        options.baudRate = ReceiverBaudRate.find(v[0].toInt())
        options.mode = ReceiverOutMode.find(v[1].toInt())
        return options
    }

    override fun getQuery(): ByteArray {
        val buffer = ByteArray(AppConfig.getHeader().size + 5)
        val offset: Int = AppConfig.getHeader().size
        val index: Int = CommonHelpers.copyData(AppConfig, 0, buffer, 0, offset, offset, 1)
        buffer[offset] = 0xA7.toByte()//cmd
        buffer[index] = 0x02//param len
        buffer[offset + 2] = 0x52//param R
        buffer[offset + 3] = 0x01//param 1
        buffer[offset + 4] = Checksum.checksum(buffer)
        return buffer
    }
}
