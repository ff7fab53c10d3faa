/*
 * Maps the four ControlMode values to a pair of flag bytes under command 0xA9, and back again.
 * encode refuses null and UNKNOWN by returning an empty array. decode rejects frames whose command
 * byte is not 0xA9 and returns UNKNOWN for any pair outside 0/1 combinations.
 */
package com.galbedex.rcsdk.codec3

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.remotecontroller.ControlMode

/**
 * @To: [ControlMode]
 */
class ControlModeCodec : Codec<ControlMode> {

    override fun getQuery(): ByteArray {
        val src = ByteArray(AppConfig.frameHeader().size + 3 + 2)
        val cur = AppConfig.frameHeader().size
        val lengthIndex = CommonHelpers.copyData(AppConfig, 0, src, 0, cur, cur, 1)
        src[cur] = 0xA9.toByte() // command
        src[lengthIndex] = 0x02 // payload length
        src[cur + 2] = 0x52
        src[cur + 3] = 0x01
        src[cur + 4] = Checksum.calculate(src)
        return src
    }

    override fun encode(value: ControlMode?): ByteArray {
        if (value == null) return ByteArray(0)
        if (value == ControlMode.UNKNOWN) return ByteArray(0)
        val src = ByteArray(AppConfig.frameHeader().size + 3 + 2)
        val cur = AppConfig.frameHeader().size
        val lengthIndex = CommonHelpers.copyData(AppConfig, 0, src, 0, cur, cur, 1)
        src[cur] = 0xA9.toByte() // command
        src[lengthIndex] = 0x02 // payload length
        // The flag pairs are USA (1,0), JP (0,1) and JP_R (1,1); USA_R sets neither flag and goes
        // out as (0,0).
        src[cur + 2] = if (value == ControlMode.USA || value == ControlMode.JP_R) 1 else 0
        src[cur + 3] = if (value == ControlMode.JP || value == ControlMode.JP_R) 1 else 0
        src[cur + 4] = Checksum.calculate(src)
        return src
    }

    override fun decode(bytes: ByteArray): ControlMode {
        // Index header size is the command slot, so a frame no longer than the header throws
        // before any check.
        if (bytes[AppConfig.frameHeader().size] != 0xA9.toByte()) return ControlMode.UNKNOWN
        val value = ByteArray(2)
        System.arraycopy(bytes, AppConfig.frameHeader().size + 2, value, 0, 2)
        // These checks mirror encode, so every value encode accepts round-trips. A byte of 2 in
        // either slot gives UNKNOWN.
        if (value[0] == 1.toByte() && value[1] == 0.toByte()) return ControlMode.USA
        if (value[0] == 0.toByte() && value[1] == 1.toByte()) return ControlMode.JP
        if (value[0] == 0.toByte() && value[1] == 0.toByte()) return ControlMode.USA_R
        if (value[0] == 1.toByte() && value[1] == 1.toByte()) return ControlMode.JP_R
        return ControlMode.UNKNOWN
    }
}
