/*
 * Encodes a command name and its string args as a UTF-8 JSON object under CMD_KEY and ARGS_KEY,
 * and leaves the args out when there are none. fromBytes turns such bytes back into an SDKCmd.
 */
package com.galbedex.rcsdk.codec

import org.json.JSONArray
import org.json.JSONObject

object CommandCodec {
    const val CMD_KEY = "cmd"
    const val ARGS_KEY = "args"

    fun toBytes(cmd: SDKCmd): ByteArray {
        val jsonObject = JSONObject()
        jsonObject.put(CMD_KEY, cmd.cmd)
        if (cmd.args.isNotEmpty()) {
            val argsArray = JSONArray()
            cmd.args.forEach { argsArray.put(it) }
            jsonObject.put(ARGS_KEY, argsArray)
        }
        return jsonObject.toString().toByteArray(Charsets.UTF_8)
    }

    fun toBytes(cmd: String, vararg args: String): ByteArray {
        // A String vararg arrives as Array<out String>, and the cast gives the Array<String> that
        // SDKCmd takes.
        @Suppress("UNCHECKED_CAST")
        return toBytes(SDKCmd(cmd, args as Array<String>))
    }

    fun fromBytes(byteArray: ByteArray): SDKCmd {
        try {
            val json = String(byteArray, Charsets.UTF_8)
            val jsonObject = JSONObject(json)
            val cmd = jsonObject.getString(CMD_KEY)
            var args = arrayOf<String>()
            // A missing args key gives an empty array.
            if (jsonObject.has(ARGS_KEY)) {
                val argsArray = jsonObject.getJSONArray(ARGS_KEY)
                args = Array(argsArray.length()) { argsArray.getString(it) }
            }
            return SDKCmd(cmd, args)
        } catch (e: Exception) {
            // Bad JSON or a missing cmd gives an empty command with no args instead of throwing.
            return SDKCmd("", arrayOf())
        }
    }

    // The codecs call the same conversions as build/encode and parse/decode.
    fun build(cmd: String, vararg args: String): ByteArray = toBytes(cmd, *args)
    fun encode(cmd: String, vararg args: String): ByteArray = toBytes(cmd, *args)
    fun parse(byteArray: ByteArray): SDKCmd = fromBytes(byteArray)
    fun decode(byteArray: ByteArray): SDKCmd = fromBytes(byteArray)
}
