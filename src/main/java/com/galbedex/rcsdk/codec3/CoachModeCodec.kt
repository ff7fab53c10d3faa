/*
 * Converts a CoachMode, a mode plus a switch choice, to and from a two-byte payload under command
 * 0xB8. encode writes the mode as an ASCII letter and the switch as a number from 9 to 12. decode
 * maps both bytes back, falls to UNKNOWN for anything it does not recognise, and never checks the
 * command byte.
 */
package com.galbedex.rcsdk.codec3

import app.adapter.CommonHelpers
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.remotecontroller.CoachMode
import com.galbedex.rcsdk.common.remotecontroller.CoachModeValue
import com.galbedex.rcsdk.common.remotecontroller.CoachSwitch

/**
 * @To: [CoachMode]
 */
class CoachModeCodec : Codec<CoachMode> {

    override fun getQuery(): ByteArray {
        val src = ByteArray(AppConfig.frameHeader().size + 3 + 2)
        val cur = AppConfig.frameHeader().size
        val lengthIndex = CommonHelpers.copyData(AppConfig, 0, src, 0, cur, cur, 1)
        src[cur] = 0xB8.toByte() // command
        src[lengthIndex] = 0x02 // payload length
        src[cur + 2] = 0x52
        src[cur + 3] = 0x01
        src[cur + 4] = Checksum.calculate(src)
        return src
    }

    override fun encode(value: CoachMode?): ByteArray {
        if (value == null) return ByteArray(0)

        // COACH becomes 'M' and STUDENT becomes 'S'. Every other value, including UNKNOWN, becomes
        // 'P', which decode reads back as PPM.
        val switch  = when (value.coachModeValue) {
            CoachModeValue.COACH -> 'M'.code.toByte()
            CoachModeValue.STUDENT -> 'S'.code.toByte()
            else -> 'P'.code.toByte()
        }

        val src = ByteArray(AppConfig.frameHeader().size + 3 + 2)
        val cur = AppConfig.frameHeader().size
        val lengthIndex = CommonHelpers.copyData(AppConfig, 0, src, 0, cur, cur, 1)
        src[cur] = 0xB8.toByte() // command
        src[lengthIndex] = 0x02 // payload length
        src[cur + 2] = switch
        // SW2–SW4 map to 10–12. SW1 and UNKNOWN both fall to 9, so an UNKNOWN switch decodes as
        // SW1.
        src[cur + 3] = (when (value.coachSwitch) {
            CoachSwitch.SW2 -> 10
            CoachSwitch.SW3 -> 11
            CoachSwitch.SW4 -> 12
            else -> 9
        }).toByte()
        src[cur + 4] = Checksum.calculate(src)
        return src
    }

    override fun decode(bytes: ByteArray): CoachMode {
        val coachMode  = CoachMode()

        val value = ByteArray(2)
        // Throws IndexOutOfBoundsException if the reply is shorter than header + 4.
        System.arraycopy(bytes, AppConfig.frameHeader().size + 2, value, 0, 2)

        // The signed byte goes through Int to Char, so bytes 0x80 and above become chars outside
        // ASCII and end up UNKNOWN.
        when (value[0].toInt().toChar()) {
            'P'-> coachMode.coachModeValue = CoachModeValue.PPM
            'M'-> coachMode.coachModeValue = CoachModeValue.COACH
            'S'-> coachMode.coachModeValue = CoachModeValue.STUDENT
            else -> coachMode.coachModeValue = CoachModeValue.UNKNOWN
        }

        when (value[1]) {
            9.toByte() -> coachMode.coachSwitch  = CoachSwitch.SW1
            10.toByte() -> coachMode.coachSwitch  = CoachSwitch.SW2
            11.toByte() -> coachMode.coachSwitch  = CoachSwitch.SW3
            12.toByte() -> coachMode.coachSwitch  = CoachSwitch.SW4
            else -> coachMode.coachSwitch  = CoachSwitch.UNKNOWN
        }

        return coachMode
    }
}
