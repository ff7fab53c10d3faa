/*
 * Sends the auto-quality switch and hold duration to the sky or controller side, chosen by remote.
 * There is no query, and decode always returns SetAutoAndDuration(false, -1).
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.airlink.SetAutoAndDuration

/**
 * 一体机设置本地自动画质网络保持时长与自动画质开关
 */
class SetAutoDurationCommand(val remote: Boolean) : Codec<SetAutoAndDuration> {

    override fun encode(t: SetAutoAndDuration?): ByteArray {
        val cmd = if (remote) "CMD_AIRLINK_SKY_SET_AUTO_MCS_DURATION" else "CMD_AIRLINK_RC_SET_AUTO_MCS_DURATION"
        val autoAdapt = if (true == t?.isAuto) "1" else "0"
        // A null value sends "0" and "5000"; for example, isAuto true with durationMs 3000 sends
        // "1" and "3000".
        val duration = (t?.durationMs ?: 5000).toString()
        return CommandCodec.encode(cmd, autoAdapt, duration)
    }

    override fun decode(bytes: ByteArray): SetAutoAndDuration {
        return SetAutoAndDuration(false, -1)
    }

    override fun getQuery(): ByteArray {
        return ByteArray(0)
    }
}
