/*
 * Builds the stop-pairing text command, but only for G12, G20 and G30; other device types get an
 * empty array. The message carries no data, so encode returns getQuery and decode ignores the
 * reply.
 */
package com.galbedex.rcsdk.codec3

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.EmptyMsg

class StopPairCodec :
    Codec<EmptyMsg> {
    override fun decode(data: ByteArray): EmptyMsg {
        return EmptyMsg()
    }

    override fun encode(value: EmptyMsg?): ByteArray {
        return this.getQuery()
    }

    override fun getQuery(): ByteArray {
        return when (DeviceManager.currentType()) {
            DeviceType.G12, DeviceType.G20, DeviceType.G30 -> {
                CommandCodec.build("CMD_AIRLINK_STOP_PAIR")
            }

            else -> {
                ByteArray(0)
            }
        }
    }
}
