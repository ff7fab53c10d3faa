package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.button.ButtonAction
import com.galbedex.rcsdk.common.button.CameraButtonHandler
import com.galbedex.rcsdk.common.button.LEDButtonHandler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.pipeline.Pipeline
import java.util.Locale

/**
 * 三体摄像机 (serial link): driven by the same ASCII "AT+" command lines as [ThreeBodyCamera2]
 * and [DualAxisGimbalCamera]; replies from the camera are ignored.
 */
class ThreeBodyCamera(
    payloadIndexType: PayloadIndexType,
    pipeline: Pipeline,
    connectId: String
) : BasePayload(payloadIndexType, pipeline, connectId) {

    private var LEDOn = false
    private var isReCord = false

    override fun getPayloadType() = PayloadType.THREE_BODY_CAMERA

    override fun onReadData(data: ByteArray) {
    }

    private fun sendCMDData(cmd: String) {
        writeData(cmd.toByteArray())
    }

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

    private val cameraButtonHandler = object : CameraButtonHandler() {
        override fun onTakePicture(callBack: CompletionCallback?) {
            snapshot()
        }

        override fun onStartRecordVideo(callBack: CompletionCallback?) {
            toggleReCord(true)
        }

        override fun onStopRecordVideo(callBack: CompletionCallback?) {
            toggleReCord(false)
        }

        override fun onRecordVideo(callBack: CompletionCallback?) {
            toggleReCord()
        }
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
        cameraButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
    }

    /** 打开/关闭LED灯 */
    fun toggleLED(offON: Boolean) {
        LEDOn = offON
        sendCMDData(if (offON) "AT+LED -e1\r\n" else "AT+LED -e0\r\n")
    }

    /** 切换LED灯 */
    fun toggleLED() {
        toggleLED(!LEDOn)
    }

    /** Video size / bit rate preset, the same commands as the dual-axis gimbal camera. */
    fun setResolution(sizes: ThreeBodyCameraSizes?) {
        val command = when (sizes) {
            ThreeBodyCameraSizes.Size_320x240 -> "AT+VIDEO -m0 -p1 -f15 -b300 -e1 -g8\r\n"
            ThreeBodyCameraSizes.Size_640x480 -> "AT+VIDEO -m0 -p2 -f15 -b600 -e1 -g8\r\n"
            ThreeBodyCameraSizes.Size_640x480_900k -> "AT+VIDEO -m0 -p2 -f15 -b900 -e1 -g8\r\n"
            ThreeBodyCameraSizes.Size_1280x720_1500k -> "AT+VIDEO -m0 -p2 -f15 -b1200 -e1 -g8\r\n"
            else -> return
        }
        sendCMDData(command)
    }

    /** Azimuth mode: 0 starts recording, 1 stops it, 2 takes a photo. */
    fun atAzP(p: Int) {
        sendCMDData(String.format(Locale.ENGLISH, "AT+AZ -p%d\r\n", p))
    }

    fun snapshot() {
        atAzP(2)
    }

    fun toggleReCord(): Boolean {
        toggleReCord(!isReCord)
        return isReCord
    }

    fun toggleReCord(reCord: Boolean) {
        atAzP(if (reCord) 0 else 1)
        isReCord = reCord
    }

    fun getReCord(): Boolean = isReCord
}
