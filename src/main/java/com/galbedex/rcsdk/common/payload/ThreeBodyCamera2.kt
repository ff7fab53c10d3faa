/*
 * Drives a payload's LED by writing text AT commands through the inherited writeData and ignores
 * any data read back. Button events go first to the base handling, then to an LED button handler
 * whose callbacks call the two toggleLED overloads. Both overloads share the LEDOn flag, which
 * holds the last state sent, not a state read from the device.
 */
package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.button.ButtonAction
import com.galbedex.rcsdk.common.button.LEDButtonHandler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.pipeline.Pipeline

/**
 *
 * @Description: 三体摄像机
 */
open class ThreeBodyCamera2(
    payloadIndexType: PayloadIndexType,
    pipeline: Pipeline,
    connectId: String
) : BasePayload(
    payloadIndexType,
    pipeline,
    connectId
) {

    /**
     * Starts false, so the first call to toggleLED() with no argument sends the on command "AT+LED
     * -e1".
     */
    private var LEDOn = false

    /**
     * LED处理器
     */
    private val ledButtonHandler = object : LEDButtonHandler() {
        override fun onLedOn() {
            toggleLED(true)
        }

        override fun onLedOff() {
            toggleLED(false)
        }

        override fun onLedOnOrOff() {
            toggleLED()
        }

    }

    override fun getPayloadType() = PayloadType.THREE_BODY_CAMERA2

    override fun onReadData(data: ByteArray) {

    }


    private fun sendCMDData(cmd: String) {
        // String.toByteArray uses UTF-8 by default; these commands are plain ASCII, so each
        // character becomes one byte.
        writeData(cmd.toByteArray())
    }


    override fun onHandleButton(
        action: ButtonAction,
        oldValue: Int,
        newValue: Int,
        buttonValues: IntArray,
        callback: CompletionCallback
    ) {
        super.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        ledButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
    }


    /**
     * 打开/关闭LED灯
     * @param offON Boolean
     */
    fun toggleLED(offON: Boolean){
        LEDOn = offON
        sendCMDData(if (offON) "AT+LED -e1\r\n" else "AT+LED -e0\r\n")
    }

    /**
     * 打开/关闭LED灯
     */
    fun toggleLED() {
        LEDOn = !LEDOn
        sendCMDData(if (LEDOn) "AT+LED -e1\r\n" else "AT+LED -e0\r\n")
    }


}
