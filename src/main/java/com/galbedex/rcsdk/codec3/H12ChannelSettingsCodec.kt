/*
 * Same frame scheme as ChannelSettingsCodec but for twelve channels of six bytes each, the sixth
 * being an ooc value also sent in tenths. The read request uses header 0xa2 while encode writes
 * 0xa3.
 */
package com.galbedex.rcsdk.codec3

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.ByteUtils
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.remotecontroller.H12ChannelSettings
import com.galbedex.rcsdk.log.Logger

internal class H12ChannelSettingsCodec : Codec<H12ChannelSettings> {
    override fun getQuery(): ByteArray {
        val data = ByteArray(5+AppConfig.prefixBytes().size)
        var index = 0
        index = CommonHelpers.copyData(AppConfig,0,data,0,AppConfig.prefixBytes().size,AppConfig.prefixBytes().size,1)
        data[AppConfig.prefixBytes().size] = 0xa2.toByte()
        data[index++] = 2
        data[index++] = 0x52
        data[index++] = 1
        data[index++] = Checksum.compute(data)
        return data
    }

    override fun decode(data: ByteArray): H12ChannelSettings {
        val settings = H12ChannelSettings()
        var index = AppConfig.prefixBytes().size + 1

        val lengthPerChannel = 6
        val length = data[index]
        // A length byte of 72 gives 12 channels; bytes above 127 are negative and give none.
        val numberOfChannels = length / lengthPerChannel

        var i = 0
        while (i<numberOfChannels){
            // Channel i spans the six bytes from index+6*i+1, e.g. channel 1 covers index+7 to
            // index+12.
            val itemData = data.slice(
                index + i*lengthPerChannel + 1..index + i*lengthPerChannel + lengthPerChannel)

            // Fills existing entries of settings.channels, so the declared count must not exceed
            // that list.
            val item = settings.channels[i]
            item.index = i+1
            item.mapping = ByteUtils.toUnsigned(itemData[0])
            item.min = ByteUtils.toUnsigned(itemData[1]) * 10
            item.middle = ByteUtils.toUnsigned(itemData[2]) * 10
            item.max = ByteUtils.toUnsigned(itemData[3]) * 10
            // reverse is true when the byte is 0.
            item.reverse = ByteUtils.toUnsigned(itemData[4]) == 0
            // An ooc byte of 30 reads back as 300.
            item.ooc = ByteUtils.toUnsigned(itemData[5]) * 10

            i+=1
        }
        return settings
    }

    override fun encode(value: H12ChannelSettings?): ByteArray {
        if (value == null) {
            return ByteArray(0)
        }

        // Any channel count other than 12 yields an empty frame.
        if (value.channels.size != 12) {
            return ByteArray(0)
        }
        val lengthPerChannel = 6
        // For 12 channels the payload is 72 bytes, which the length byte carries.
        val data = ByteArray(AppConfig.prefixBytes().size + 3 + lengthPerChannel*value.channels.size)
        var index = AppConfig.prefixBytes().size
        index = CommonHelpers.copyData(AppConfig,0,data,0,AppConfig.prefixBytes().size,AppConfig.prefixBytes().size,1)
        data[AppConfig.prefixBytes().size] = 0xa3.toByte()
        data[index++] = (lengthPerChannel*value.channels.size).toByte()
        for (item in value.channels) {
            data[index++] = item.mapping.toByte()
            data[index++] = (item.min/10).toByte()
            data[index++] = (item.middle/10).toByte()
            data[index++] = (item.max/10).toByte()
            data[index++] = (if (item.reverse) 0 else 1).toByte()
            // Only values up to 2550 survive the divide and byte cast unchanged.
            data[index++] = (item.ooc/10).toByte()
        }
        data[index++] = Checksum.compute(data)
        // Each channel is logged only after the checksum is written.
        for (item in value.channels){
            Logger.getDefault().logInfo(item)
        }
        return data
    }
}
