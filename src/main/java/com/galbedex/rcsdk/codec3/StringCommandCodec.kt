/*
 * Builds a start-pairing command that, for G12, G20 and G30, carries a text argument after mode;
 * other device types receive the same fixed commands as EmptyMsgCommandCodec and the text is
 * dropped. Only encode produces bytes; getQuery is empty and decode always returns an empty
 * string.
 */
package com.galbedex.rcsdk.codec3

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.DeviceType

class StringCommandCodec internal constructor(private val mode: Int = 1) : Codec<String> {
    override fun getQuery(): ByteArray {
        return ByteArray(0)
    }

    override fun decode(data: ByteArray): String {
        return ""
    }

    override fun encode(value: String?): ByteArray {
        return when (DeviceManager.currentType()) {
            DeviceType.G12, DeviceType.G20, DeviceType.G30 -> {
                // mode defaults to 1 here; a null value is sent as the text "null" by toString.
                CommandCodec.build("CMD_AIRLINK_START_PAIR", mode.toString(),value.toString())
            }

            DeviceType.H16 -> {
                CommandCodec.build("requestPairAir")
            }

            DeviceType.H12 -> {
                // Header, length 5, "RESET" and checksum make the eight bytes after the prefix.
                val data = ByteArray(8+ AppConfig.prefixBytes().size)
                var index = 0
                index = CommonHelpers.copyData(AppConfig,0,data,0,AppConfig.prefixBytes().size,AppConfig.prefixBytes().size,1)
                data[AppConfig.prefixBytes().size] = 0xee.toByte()
                data[index++] = 5
                System.arraycopy("RESET".toByteArray(),0,data,index,"RESET".toByteArray().size)
                data[data.size - 1] = Checksum.compute(data)
                data
            }

            DeviceType.H12Pro -> {
                "AT+WPS\r\n".toByteArray()
            }
            DeviceType.H30 -> {
                ByteArray(0)
            }
            else -> ByteArray(0)
        }
    }
}
