/*
 * Reads and writes two on/off flags, ch1ch2MixedControl and ch3NoReturnCenter, in checksummed
 * frames with header 0xc8. decode takes the two bytes after the length byte; encode writes length
 * 2, both flags and a checksum.
 */
package com.galbedex.rcsdk.codec3

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.remotecontroller.MixedControlAndNoReturnCenter

internal class MixedControlCodec : Codec<MixedControlAndNoReturnCenter> {
    override fun getQuery(): ByteArray {
        val data = ByteArray(5+AppConfig.prefixBytes().size)
        var index = 0
        index = CommonHelpers.copyData(AppConfig,0,data,0,AppConfig.prefixBytes().size,AppConfig.prefixBytes().size,1)
        data[AppConfig.prefixBytes().size] = 0xc8.toByte()
        data[index++] = 2
        data[index++] = 0x52
        data[index++] = 1
        data[index++] = Checksum.compute(data)
        return data
    }

    override fun decode(data: ByteArray): MixedControlAndNoReturnCenter {
        val value = ByteArray(2)
        // Replies shorter than the prefix plus four bytes make this copy throw.
        System.arraycopy(data, AppConfig.prefixBytes().size + 2, value, 0, 2)
        // Only a byte equal to 1 counts as true; 2 or 0xff read as false.
        return MixedControlAndNoReturnCenter(value[0] == 1.toByte(),value[1]==1.toByte())
    }

    override fun encode(value: MixedControlAndNoReturnCenter?): ByteArray {
        if (value==null) return ByteArray(0)
        // Header, length, two flag bytes and checksum make five bytes after the prefix.
        val data = ByteArray(AppConfig.prefixBytes().size + 5)
        var index = 0
        index = CommonHelpers.copyData(AppConfig,0,data,0,AppConfig.prefixBytes().size,AppConfig.prefixBytes().size,1)
        data[AppConfig.prefixBytes().size] = 0xc8.toByte()
        data[index++] = 2
        data[index++] = (if (value.ch1ch2MixedControl) 1 else 0).toByte()
        data[index++] = (if(value.ch3NoReturnCenter) 1 else 0).toByte()
        data[index++] = Checksum.compute(data)
        return data
    }
}
