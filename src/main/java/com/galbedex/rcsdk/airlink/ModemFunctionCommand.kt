/*
 * Switches the H30 module function on or off with AT+cfun=1 or AT+cfun=0, and reads the state back
 * with AT+Cfun?. decode reports true only when the +CFUN reply carries exactly 1.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.log.Logger

/**
 * H30 模块功能开关（AT+CFUN）
 */
class ModemFunctionCommand : Codec<Boolean> {

    override fun encode(t: Boolean?): ByteArray {
        return if (t == true) {
            "AT+cfun=1\r\n".toByteArray()
        } else {
            "AT+cfun=0\r\n".toByteArray()
        }
    }

    override fun decode(bytes: ByteArray): Boolean? {
        var stateOn: Boolean? = false
        val s = String(bytes)
        Logger.getDefault().logWarn(s)
        // For example, "+CFUN: 1\r\nOK" reduces to "1" and gives true; a reply without +CFUN gives
        // false, never null.
        if (s.contains("+CFUN:", true)) {
            s.replace(" ", "").replace("+CFUN:", "").replace("OK", "").trim().apply {
                try {
                    stateOn = this == "1"
                } catch (e: Exception) {
                    Logger.getDefault().logWarn("解析+CFUN $e")
                }
            }
        }
        return stateOn
    }

    override fun getQuery(): ByteArray {
        return "AT+Cfun?\r\n".toByteArray()
    }
}
