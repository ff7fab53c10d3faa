/*
 * Sets and reads the 16 SBUS failsafe channel values through the text command AT+SBUS. encode
 * writes the channels as an array under "Failsafe", and getQuery asks for the current values.
 * decode pulls the JSON object out of the reply and copies the first 16 array entries into a
 * LostSBUSValues.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.airlink.LostSBUSValues
import org.json.JSONObject

/**
 * 设置SBUS失控保护通道值
 */
class LostSBUSCommand : Codec<LostSBUSValues> {

    override fun encode(t: LostSBUSValues?): ByteArray {
        var value = t
        // With no value given, channels 1 to 4 get 1500 and channel 5 gets 1300; channels 6 to 16
        // keep whatever LostSBUSValues() starts with.
        if (value == null) {
            value = LostSBUSValues()
            value.chan1 = 1500
            value.chan2 = 1500
            value.chan3 = 1500
            value.chan4 = 1500
            value.chan5 = 1300
        }
        val sb: StringBuilder = StringBuilder()
        // All sixteen values are written in channel order, giving for example AT+SBUS
        // -s{"Failsafe":[1500, 1500, 1500, 1500, 1300, ...]}\r\n.
        sb.append("AT+SBUS -s{\"Failsafe\":[")
            .append(value.chan1).append(", ")
            .append(value.chan2).append(", ")
            .append(value.chan3).append(", ")
            .append(value.chan4).append(", ")
            .append(value.chan5).append(", ")
            .append(value.chan6).append(", ")
            .append(value.chan7).append(", ")
            .append(value.chan8).append(", ")
            .append(value.chan9).append(", ")
            .append(value.chan10).append(", ")
            .append(value.chan11).append(", ")
            .append(value.chan12).append(", ")
            .append(value.chan13).append(", ")
            .append(value.chan14).append(", ")
            .append(value.chan15).append(", ")
            .append(value.chan16)
            .append("]}\r\n")
        return sb.toString().toByteArray()
    }

    override fun decode(bytes: ByteArray): LostSBUSValues? {
        val value = LostSBUSValues()
        val params = String(bytes).trim()
        // Only the span from the first { to the last } is parsed, so text around the JSON, such as
        // a trailing OK, is dropped. A reply without braces, or a JSON object without Failsafe,
        // returns a default LostSBUSValues rather than null. Array entries after the sixteenth are
        // ignored.
        if (params.contains("{") && params.contains("}")) {
            val start: Int = params.indexOf("{")
            val end: Int = params.lastIndexOf("}")
            val json = params.substring(start, end + 1)
            // A malformed JSON or an array shorter than 16 throws here, and decode then
            // returns null.
            try {
                val obj = JSONObject(json)
                if (obj.has("Failsafe")) {
                    val jsonArray = obj.getJSONArray("Failsafe")
                    value.chan1 = jsonArray.getInt(0)
                    value.chan2 = jsonArray.getInt(1)
                    value.chan3 = jsonArray.getInt(2)
                    value.chan4 = jsonArray.getInt(3)
                    value.chan5 = jsonArray.getInt(4)
                    value.chan6 = jsonArray.getInt(5)
                    value.chan7 = jsonArray.getInt(6)
                    value.chan8 = jsonArray.getInt(7)
                    value.chan9 = jsonArray.getInt(8)
                    value.chan10 = jsonArray.getInt(9)
                    value.chan11 = jsonArray.getInt(10)
                    value.chan12 = jsonArray.getInt(11)
                    value.chan13 = jsonArray.getInt(12)
                    value.chan14 = jsonArray.getInt(13)
                    value.chan15 = jsonArray.getInt(14)
                    value.chan16 = jsonArray.getInt(15)
                }
            } catch (e: Exception) {
                return null
            }
        }
        return value
    }

    override fun getQuery(): ByteArray {
        return "AT+SBUS -?\r\n".toByteArray()
    }
}
