/*
 * Reads and writes the modes of two rollers as checksummed frames with header 0xc7. decode maps
 * the two payload bytes through RollerModeValue.valueOf; encode refuses UNKNOWN modes and, on G20,
 * sends only the first roller.
 */
package com.galbedex.rcsdk.codec3

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.remotecontroller.RollerMode
import com.galbedex.rcsdk.common.remotecontroller.RollerModeValue

internal class RollerModeCodec : Codec<RollerMode> {
    override fun getQuery(): ByteArray {
        val data = ByteArray(5+AppConfig.prefixBytes().size)
        var index = 0
        index = CommonHelpers.copyData(AppConfig,0,data,0,AppConfig.prefixBytes().size,AppConfig.prefixBytes().size,1)
        data[AppConfig.prefixBytes().size] = 0xc7.toByte()
        data[index++] = 2
        data[index++] = 0x52
        data[index++] = 1
        data[index++] = Checksum.compute(data)
        return data
    }

    override fun decode(data: ByteArray): RollerMode {
        val value = ByteArray(2)
        // The two mode bytes follow the header and length byte; a reply shorter than the prefix
        // plus four bytes makes the copy throw.
        System.arraycopy(data, AppConfig.prefixBytes().size + 2, value, 0, 2)
        val mode = RollerMode()
        // The byte is converted signed, so 0x80 reaches valueOf as -128.
        mode.roller1 = RollerModeValue.valueOf(value[0].toInt())
        mode.roller2 = RollerModeValue.valueOf(value[1].toInt())
        return mode
    }

    override fun encode(value: RollerMode?): ByteArray {
        if (value == null) {
            return ByteArray(0)
        }

        val data = ByteArray(AppConfig.prefixBytes().size + 5)
        var index = 0
        index = CommonHelpers.copyData(AppConfig,0,data,0,AppConfig.prefixBytes().size,AppConfig.prefixBytes().size,1)
        data[AppConfig.prefixBytes().size] = 0xc7.toByte()
        data[index++] = 2
        // The current device type is read on each call, so the same RollerMode can encode
        // differently after a device switch.
        when (DeviceManager.currentType()) {
            DeviceType.G20 -> {
                // G20 checks only roller1; roller2 is ignored and its byte is sent as 0.
                if (value.roller1 == RollerModeValue.UNKNOWN) {
                    return ByteArray(0)
                }
                data[index++] = value.roller1.value.toByte()
                data[index++] = 0
            }
            else -> {
                if (value.roller1 == RollerModeValue.UNKNOWN || value.roller2 == RollerModeValue.UNKNOWN) {
                    return ByteArray(0)
                }
                data[index++] = value.roller1.value.toByte()
                data[index++] = value.roller2.value.toByte()
            }
        }

        // The checksum is computed before its own slot is filled.
        data[index] = Checksum.compute(data)
        return data
    }
}
