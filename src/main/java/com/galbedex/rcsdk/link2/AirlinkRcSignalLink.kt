/*
 * Listens on AIRLINK_RC for onControllerSignalChanged commands and stores a signal value as the
 * handler's receive data. The value is either the command's first argument unchanged or a 0–100
 * percentage built from its JSON. Sending does nothing. Each stored value is followed by
 * notifySuccess. Any parse failure is swallowed, so the previous value stays.
 */
package com.galbedex.rcsdk.link2

import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.log.MathUtils
import org.json.JSONObject
import kotlin.math.abs

/**
 * 通过空中链路，获取遥控器和地面端的信号
 */
class AirlinkRcSignalLink(isOutputRawString: String) : BaseHandler() {
    init {
        // Starts at "0", so a read before any signal arrives gives no signal.
        setReceiveData("0".toByteArray())
    }

    /**
     * Any string that parses to the integer 1 selects raw output. Anything else, including
     * non-numbers, gives the percentage form.
     */
    val outputRawString: Boolean = isOutputRawString.toIntOrNull()==1

    override fun send(data: ByteArray) {
        //do nothing
    }

    override fun getLinkTypes(): Array<LinkType> {
        return arrayOf(LinkType.AIRLINK_RC)
    }

    override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
        try {
            val cmd = CommandCodec.parse(receiveData)
            if (cmd.getName() == "onControllerSignalChanged") {
                if(outputRawString) { //原始字符串
                    setReceiveData(cmd.getArgs()[0].toByteArray())
                    notifySuccess()
                } else { //百分比字符串
                    val json = JSONObject(cmd.getArgs()[0])
                    val connect = json.getString("connect").toBoolean()
                    val rcSignal = json.getInt("rcSignal")
                    if (connect) {
                        // Only the magnitude is used, so -70 and 70 scale the same.
                        val signal = abs(rcSignal)
                        val scaledSignal = MathUtils.scaledRatio(signal,
                            AppConfig.getMaxSignal(),
                            AppConfig.getMinSignal(),
                            1.0f)
                        // The ratio is inverted into a percentage: a ratio of 0.25 gives 100 - 25
                        // = 75, and toInt truncates any fraction.
                        setReceiveData((100 - 100 * scaledSignal).toInt().toString().toByteArray())
                        notifySuccess()
                    } else {
                        // A disconnected controller reports "0", whatever rcSignal holds.
                        setReceiveData("0".toByteArray())
                        notifySuccess()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
