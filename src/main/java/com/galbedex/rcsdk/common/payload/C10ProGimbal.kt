/*
 * Exposes a gimbal payload whose commands go through galbedexGimbalControlCore. The core writes
 * via this payload's writeData and is given every raw reply from onReadData. Button events first
 * reach the base class and then gimbalButtonHandler, which turns one-key presses into akey TOP,
 * MID or DOWN and stick movement into pitch and yaw speed calls. The setRCButtonControl methods
 * only configure that handler and send nothing to the gimbal themselves.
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

/**
 * Gimbal payload whose commands are delegated to GalbedexGimbalControlCore, with replies fed back
 * from onReadData.
 */
class C10ProGimbal(payloadIndexType: PayloadIndexType, pipeline: Pipeline, connectId: String) :
    BasePayload(payloadIndexType, pipeline, connectId) {

    /**
     * Setting the flag also pushes it into the control core, so hex logging of replies here and
     * the core's own debug flag follow one switch. The initial false is a field initializer and
     * does not run the setter.
     */
    var isDebug: Boolean = false
        set(value) {
            field = value
            galbedexGimbalControlCore.isDebug = value
        }

    override fun getPayloadType(): PayloadType {
        return PayloadType.C10PRO_GIMBAL
    }

    /**
     * Core bound to this payload: connection checks and writes go through the payload, and command
     * strings are encoded by toByteArray as UTF-8.
     */
    private val galbedexGimbalControlCore = object : GalbedexGimbalControlCore() {
        override fun isConnected(): Boolean {
            return this@C10ProGimbal.isConnected()
        }

        override fun writeData(cmd: String) {
            this@C10ProGimbal.writeData(cmd.toByteArray())
        }
    }

    /**
     * Every button callback calls a public method of this class, so button input and direct calls
     * reach the core by the same path.
     */
    private val gimbalButtonHandler = object : GimbalButtonHandler() {
        override fun onAkeyDown() {
            this@C10ProGimbal.akey(AKey.DOWN)
        }

        override fun onAkeyMid() {
            this@C10ProGimbal.akey(AKey.MID)
        }

        override fun onAkeyTop() {
            this@C10ProGimbal.akey(AKey.TOP)
        }

        override fun onControlPitch(speed: Float) {
            this@C10ProGimbal.controlPitch(speed)
        }

        override fun onControlYaw(speed: Float) {
            this@C10ProGimbal.controlYaw(speed)
        }
    }

    /**
     * 执行一键动作。
     *
     * @param key 指定要执行的按键类型（如 TOP、MID、DOWN）。
     */
    fun akey(key: AKey) {
        galbedexGimbalControlCore.akey(key)
    }

    /**
     * 控制云台的俯仰（Pitch）。
     *
     * @param value 俯仰控制速度。
     */
    fun controlPitch(value: Float) {
        galbedexGimbalControlCore.controlPitch(value)
    }

    /**
     * 控制云台摄像机偏航（Yaw）。
     *
     * @param value 偏航控制速度。
     */
    fun controlYaw(value: Float) {
        galbedexGimbalControlCore.controlYaw(value)
    }

    /**
     * 查询当前云台的机型信息。
     *
     * 通过回调接口返回当前连接的云台机型。
     *
     * @param callBack 回调接口，返回查询到的云台机型。
     */
    fun getModel(callBack: CompletionCallbackWith<String>) {
        galbedexGimbalControlCore.getModel(callBack)
    }

    /**
     * 控制云台摄像机移动到指定的俯仰角度。
     *
     * @param value 俯仰角度。
     */
    fun gotoPitch(value: Float) {
        galbedexGimbalControlCore.gotoPitch(value)
    }

    /**
     * 控制云台摄像机旋转到指定的偏航角度。
     *
     * @param value 偏航角度。
     */
    fun gotoYaw(value: Float) {
        galbedexGimbalControlCore.gotoYaw(value)
    }

    /**
     * Both connection callbacks lock on this instance, so a connect and a disconnect cannot run
     * their base handling at the same time.
     */
    @Synchronized
    override fun onConnected() {
        super.onConnected()
    }

    @Synchronized
    override fun onDisconnect() {
        super.onDisconnect()
    }

    override fun onHandleButton(
        action: ButtonAction,
        oldValue: Int,
        newValue: Int,
        buttonValues: IntArray,
        callback: CompletionCallback
    ) {
        super.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        gimbalButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
    }

    override fun onReadData(data: ByteArray) {
        // Replies are passed to the core as raw bytes before any logging, so turning debug on does
        // not change what the core receives.
        galbedexGimbalControlCore.receiveData(data)
        if (isDebug) {
            Logger.getDefault().logWarn(ByteUtils.hexFormatter.format(data))
        }
    }

    /**
     * 设置遥控那一键控制云台方式下的最低速度。
     *
     * @param min 最小速度值。
     */
    fun setRCButtonControlMinSpeed(min: Float) {
        // The value is held by gimbalButtonHandler. Nothing is sent to the gimbal when it changes,
        // and the same holds for the speed mode and scale setters below.
        gimbalButtonHandler.setMinSpeed(min)
    }

    /**
     * 设置遥杆那一键控制云台方式下的速度模式。
     *
     * @param mode 齿轮对应的速度模式。
     * @param num 齿轮数值。
     */
    fun setRCButtonControlSpeedMode(mode: GimbalMoveMode, num: Float) {
        gimbalButtonHandler.setSpeedMode(mode, num)
    }

    /**
     * 设置遥杆那一键控制云台方式下的速度比例系数。
     *
     * @param value 速度比例系数。
     */
    fun setRCButtonControlSpeedScale(value: Float) {
        gimbalButtonHandler.speedScale = value
    }

}
