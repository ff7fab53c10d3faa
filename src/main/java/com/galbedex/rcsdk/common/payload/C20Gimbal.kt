/*
 * Drives a C20 gimbal payload over the connection owned by BasePayload. Motion, angle, version,
 * model, tuning, calibration and control-mode calls are handed to a private
 * GalbedexGimbalControlCore. That core checks this payload's connection state and sends its string
 * commands as UTF-8 bytes through writeData. Remote-controller button events reach a private
 * GimbalButtonHandler, whose A-key and speed callbacks loop back into akey, controlPitch and
 * controlYaw. Bytes read from the device go to the same core, while the LED command is the one
 * command this class writes itself.
 */
package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.codec.ByteUtils
import com.galbedex.rcsdk.common.GimbalMoveMode
import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.button.ButtonAction
import com.galbedex.rcsdk.common.button.GimbalButtonHandler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.internal.payload.GalbedexGimbalControlCore
import com.galbedex.rcsdk.log.Logger

class C20Gimbal(
        payloadIndexType: PayloadIndexType,
        pipeline: Pipeline,
        connectId: String
) : BasePayload(payloadIndexType, pipeline, connectId) {

    /**
     * Holds the last LED state sent from here, not a state read back from the device; because it
     * starts false, the first toggleLED() sends the on command.
     */
    private var LEDOn = false
    /**
     * When true, onReadData also logs each received packet, formatted by ByteUtils, at warning
     * level.
     */
    var isDebug: Boolean = false


    override fun getPayloadType(): PayloadType {
        return PayloadType.C20_GIMBAL
    }

    /**
     * Turns button actions into gimbal motion; its minimum speed, speed scale and speed mode are
     * set through the setRCButtonControl methods below.
     */
    private val gimbalButtonHandler = object : GimbalButtonHandler() {
        override fun onAkeyDown() {
            akey(AKey.DOWN)
        }

        override fun onAkeyMid() {
            akey(AKey.MID)
        }

        override fun onAkeyTop() {
            akey(AKey.TOP)
        }

        override fun onControlPitch(speed: Float) {
            controlPitch(speed)
        }

        override fun onControlYaw(speed: Float) {
            controlYaw(speed)
        }
    }

    private fun sendCMDData(cmd: String) {
        writeData(cmd.toByteArray())
    }

    /**
     * 俯仰方向控制（浮点）
     */
    fun controlPitch(speed: Float) {
        galbedexGimbalControlCore.controlPitch(speed)
    }

    /**
     * 偏航方向控制（浮点）
     */
    fun controlYaw(speed: Float) {
        galbedexGimbalControlCore.controlYaw(speed)
    }


    /**
     * Akey点动控制
     */
    fun akey(key: AKey) {
        galbedexGimbalControlCore.akey(key)
    }

    /**
     * 云台角度控制
     */
    fun gotoPitch(angle: Float) {
        galbedexGimbalControlCore.gotoPitch(angle)
    }

    fun gotoRoll(angle: Float) {
        galbedexGimbalControlCore.gotoRoll(angle)
    }

    fun gotoYaw(angle: Float) {
        galbedexGimbalControlCore.gotoYaw(angle)
    }


    /**
     * 开启或关闭控制器LED
     */
    fun toggleLED() {
        // Inverts the recorded state, so from false it calls toggleLED(true) and sends "AT+LED
        // -t1\r\n".
        toggleLED(!LEDOn)
    }

    fun toggleLED(offON: Boolean) {
        // The flag is set before the write, so the next toggleLED() inverts the requested value
        // whatever the write does.
        LEDOn = offON
        sendCMDData(if (offON) "AT+LED -t1\r\n" else "AT+LED -t0\r\n")
    }

    /**
     * 获取云台固件版本
     */
    fun getGimbalVersion(callBack: CompletionCallbackWith<String>) {
        galbedexGimbalControlCore.getVersion(callBack)
    }

    /**
     * 获取云台型号
     */
    fun getModel(callBack: CompletionCallbackWith<String>) {
        galbedexGimbalControlCore.getModel(callBack)
    }


    /**
     * 设置云台微调参数
     */

    fun setGimbalFineTuning(fineTuning: GimbalFineTuning) {
        galbedexGimbalControlCore.setGimbalFineTuning(fineTuning)
    }

    /**
     * 设置云台校准参数
     */
    fun setGimbalCalibration(calibration: GimbalCalibration) {
        galbedexGimbalControlCore.setGimbalCalibration(calibration)
    }

    /**
     * 操控系统处理云台控制
     */
    fun setGimbalControlMode(mode: GimbalControlMode) {
        galbedexGimbalControlCore.setGimbalControlMode(mode)
    }

    /**
     * 设置按键控制模式以及参数
     */
    fun setRCButtonControlMinSpeed(speed: Float) {
        gimbalButtonHandler.setMinSpeed(speed)
    }

    fun setRCButtonControlSpeedScale(scale: Float) {
        gimbalButtonHandler.speedScale = scale
    }

    fun setRCButtonControlSpeedMode(mode: GimbalMoveMode, gear: Float) {
        gimbalButtonHandler.setSpeedMode(mode, gear)
    }


    @Synchronized
    override fun onConnected() {
        super.onConnected()
    }


    @Synchronized
    override fun onDisconnect() {
        super.onDisconnect()
    }

    override fun onReadData(data: ByteArray) {
        // The core gets the data first; logging happens only after it has been handed over.
        galbedexGimbalControlCore.receiveData(data)
        if (isDebug) {
            Logger.getDefault().logWarn(ByteUtils.format(data))
        }
    }

    override fun onHandleButton(action: ButtonAction, oldValue: Int, newValue: Int, buttonValues: IntArray, callback: CompletionCallback) {
        // Base handling runs first, then the gimbal handler gets the same action, values and
        // callback.
        super.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        gimbalButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
    }

    private val galbedexGimbalControlCore = object : GalbedexGimbalControlCore() {
        override fun isConnected(): Boolean {
            return this@C20Gimbal.isConnected()
        }

        // String.toByteArray() with no argument encodes as UTF-8, the same as sendCMDData.
        override fun writeData(cmd: String) {
            this@C20Gimbal.writeData(cmd.toByteArray())
        }
    }

}
