/*
 * Drives a gimbal and a camera over one payload link by delegating to two controller objects that
 * build text commands and send them as bytes through this payload's writeData. Incoming bytes from
 * onReadData go to both controllers: the gimbal core gets the raw bytes and the camera core gets a
 * decoded string. The LED and OSD setters read the current extended config before writing a new
 * one, so each keeps the setting it does not change. Button events pass through the base payload
 * first, then the gimbal, camera and LED handlers, which turn button changes into calls on this
 * class's own public methods.
 */
package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.aicamera.CameraController
import com.galbedex.rcsdk.common.GimbalMoveMode
import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.button.ButtonAction
import com.galbedex.rcsdk.common.button.CameraButtonHandler
import com.galbedex.rcsdk.common.button.GimbalButtonHandler
import com.galbedex.rcsdk.common.button.LEDButtonHandler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.internal.payload.GalbedexGimbalControlCore

/**
 * All three constructor arguments are passed unchanged to BasePayload; this class keeps no copy of
 * them.
 */
class C10Pro(payloadIndexType: PayloadIndexType, pipeline: Pipeline, connectId: String) :
    BasePayload(payloadIndexType, pipeline, connectId) {

    //云台控制核心
    private val galbedexGimbalControlCore = object : GalbedexGimbalControlCore() {
        // The core builds each command as a String; toByteArray encodes it as UTF-8 before it goes
        // to the payload's own writeData.
        override fun writeData(cmd: String) {
            this@C10Pro.writeData(cmd.toByteArray())
        }

        // Connection state is not stored here, so the core asks the payload each time it needs it.
        override fun isConnected(): Boolean {
            return this@C10Pro.isConnected()
        }
    }

    //C10Pro相机控制对象
    private val topCameraCore = object : CameraController() {
        // Same write path as the gimbal core, so gimbal and camera commands share the one payload
        // channel.
        override fun writeData(cmd: String) {
            this@C10Pro.writeData(cmd.toByteArray())
        }

        override fun isConnected(): Boolean {
            return this@C10Pro.isConnected()
        }
    }


    //拍照
    fun takePicture(callBack: CompletionCallback?) {
        topCameraCore.takePicture(callBack)
    }

    //开始录像
    fun startRecordVideo(callBack: CompletionCallback?) {
        topCameraCore.startRecordVideo(callBack)
    }

    //停止录像
    fun stopRecordVideo(callBack: CompletionCallback?) {
        topCameraCore.stopRecordVideo(callBack)
    }

    //获取录像状态, true:录像中, false:未录像
    fun getRecordVideoState(callBack: CompletionCallbackWith<Boolean>) {
        // A true result means recording is in progress and false means it is not; the button
        // toggle below depends on this.
        topCameraCore.getRecordVideoState(callBack)
    }

    //获取视频分辨率
    fun getResolution(callBack: CompletionCallbackWith<Resolution>) {
        topCameraCore.getResolution(callBack)
    }

    //设置视频分辨率
    fun setResolution(resolution: Resolution, callBack: CompletionCallback?) {
        topCameraCore.setResolution(resolution, callBack)
    }

    //获取视频效果配置
    fun getVideoEffectConfig(callBack: CompletionCallbackWith<VideoEffectConfig>) {
        topCameraCore.getVideoEffectConfig(callBack)
    }

    //设置视频效果配置
    fun setVideoEffectConfig(config: VideoEffectConfig, callBack: CompletionCallback?) {
        topCameraCore.setVideoEffectConfig(config, callBack)
    }

    //获取视频配置
    fun getVideoConfig(callBack: CompletionCallbackWith<VideoConfig>) {
        topCameraCore.getVideoConfig(callBack)
    }

    //设置视频配置
    fun setVideoConfig(config: VideoConfig, callBack: CompletionCallback?) {
        topCameraCore.setVideoConfig(config, callBack)
    }

    //设置IP地址
    fun setIP(ip: String, callBack: CompletionCallback?) {
        topCameraCore.setIP(ip, callBack)
    }


    //设置相机时间
    fun setTime(time: Long, callBack: CompletionCallback?) {
        topCameraCore.setTime(time, callBack)
    }

    //设置网关
    fun setGateway(gateway: String, callBack: CompletionCallback?) {
        topCameraCore.setGateway(gateway, callBack)
    }

    /////////////////////////////////////////////////////////////////////////////
    // 获取/设置相机扩展配置

    //设置LED开启或关闭
    fun setLed(onOrOff: Boolean, callBack: CompletionCallback?) {
        // The current config is read first so the OSD value is kept. For example, if the camera
        // reports led=false and osd=true, setLed(true) sends ExtConfig(true, true, false); the
        // third argument is always false here.
        topCameraCore.getExtConfig(object : CompletionCallbackWith<ExtConfig> {
            override fun onSuccess(result: ExtConfig?) {
                topCameraCore.setExtConfig(
                    ExtConfig(
                        onOrOff, result!!.osd, false
                    ), callBack
                )
            }

            override fun onFailure(e: SkyException) {
                // If the read fails, nothing is written and the error goes to callBack through
                // onResult.
                callBack?.onResult(e)
            }
        })
    }

    //是否打开了LED
    fun getLed(callBack: CompletionCallbackWith<Boolean>) {
        topCameraCore.getExtConfig(object : CompletionCallbackWith<ExtConfig> {
            override fun onSuccess(result: ExtConfig?) {
                // A null config is reported as false (LED off), not as a failure.
                callBack.onSuccess(result != null && result.led)
            }

            override fun onFailure(e: SkyException) {
                callBack.onFailure(e)
            }
        })
    }

    //设置OSD开启或关闭
    fun setOSD(boolean: Boolean, callBack: CompletionCallback?) {
        topCameraCore.getExtConfig(object : CompletionCallbackWith<ExtConfig> {
            override fun onSuccess(result: ExtConfig?) {
                // This mirrors setLed: the read LED value is kept and only the OSD flag is
                // replaced.
                topCameraCore.setExtConfig(
                    ExtConfig(
                        result!!.led, boolean, false
                    ), callBack
                )
            }

            override fun onFailure(e: SkyException) {
                callBack?.onResult(e)
            }
        })
    }

    //OSD是否开启了
    fun getOSD(callBack: CompletionCallbackWith<Boolean>) {
        topCameraCore.getExtConfig(object : CompletionCallbackWith<ExtConfig> {
            override fun onSuccess(result: ExtConfig?) {
                // As in getLed, a null config is reported as false.
                callBack.onSuccess(result != null && result.osd)
            }

            override fun onFailure(e: SkyException) {
                callBack.onFailure(e)
            }
        })
    }


    /////////////////////////////////////////////////////////////////////////////
    // 云台控制

    //设置RC按钮控制云台移动速度模式
    fun setRCButtonControlSpeedMode(mode: GimbalMoveMode, gear: Float) {
        // This and the next two setters only change gimbalButtonHandler settings; they send
        // nothing to the gimbal and only affect later button-driven moves.
        gimbalButtonHandler.setSpeedMode(mode, gear)
    }

    //设置RC按钮控制云台移动的最小速度
    fun setRCButtonControlMinSpeed(speed: Float) {
        gimbalButtonHandler.setMinSpeed(speed)
    }

    //设置RC按钮控制云台移动的速度比例
    fun setRCButtonControlSpeedScale(scale: Float) {
        // Unlike the two setters above, the scale is set directly as a property of the handler.
        gimbalButtonHandler.speedScale = scale
    }

    //设置云台模式
    fun setGimbalAssemblyMode(mode: GimbalAssemblyMode) {
        galbedexGimbalControlCore.setGimbalAssemblyMode(mode)
    }

    //获取云台型号
    fun getModel(callBack: CompletionCallbackWith<String>) {
        galbedexGimbalControlCore.getModel(callBack)
    }

    //获取云台固件版本
    fun getGimbalVersion(callBack: CompletionCallbackWith<String>) {
        galbedexGimbalControlCore.getVersion(callBack)
    }

    //获取相机型号
    fun getCameraModel(callBack: CompletionCallbackWith<String>) {
        // The wrapper forwards both outcomes unchanged, so it behaves like passing callBack
        // straight through, as getCameraVersion does.
        topCameraCore.getCameraModel(object : CompletionCallbackWith<String> {
            override fun onSuccess(result: String?) {
                callBack.onSuccess(result)
            }

            override fun onFailure(e: SkyException) {
                callBack.onFailure(e)
            }
        })
    }

    //获取相机固件版本
    fun getCameraVersion(callBack: CompletionCallbackWith<String>) {
        topCameraCore.getCameraVersion(callBack)
    }

    //设置云台矫正
    fun setGimbalCalibration(calibration: GimbalCalibration) {
        galbedexGimbalControlCore.setGimbalCalibration(calibration)
    }

    //设置云台精调
    fun setGimbalFineTuning(fineTuning: GimbalFineTuning) {
        galbedexGimbalControlCore.setGimbalFineTuning(fineTuning)
    }

    //设置云台控制模式
    fun setGimbalControlMode(mode: GimbalControlMode) {
        galbedexGimbalControlCore.setGimbalControlMode(mode)
    }

    //控制云台的翻滚角
    fun gotoRoll(angle: Float) {
        // gotoRoll, gotoYaw and gotoPitch pass a target angle, while controlYaw and controlPitch
        // below pass a speed; the button handler uses only the speed calls.
        galbedexGimbalControlCore.gotoRoll(angle)
    }

    //控制云台的航向角
    fun gotoYaw(angle: Float) {
        galbedexGimbalControlCore.gotoYaw(angle)
    }

    //控制云台的俯仰角
    fun gotoPitch(angle: Float) {
        galbedexGimbalControlCore.gotoPitch(angle)
    }


    //控制航向角的移动速度
    fun controlYaw(speed: Float) {
        galbedexGimbalControlCore.controlYaw(speed)
    }

    //控制俯仰角的移动速度
    fun controlPitch(speed: Float) {
        galbedexGimbalControlCore.controlPitch(speed)
    }

    /**
     * 按下AKey键 三档开关
     * top : 向上拨
     * mid : 居中
     * down: 向下拨
     */
    fun akey(key: AKey) {
        // The gimbal button handler below calls this with AKey.TOP, AKey.DOWN or AKey.MID for the
        // three switch positions.
        galbedexGimbalControlCore.akey(key)
    }


    ///////////////////////////////////////////////////////////////////////////
    // BasePayload 方法重写

    override fun getPayloadType(): PayloadType {
        // Fixed type tag for this payload class.
        return PayloadType.C10PRO
    }


    override fun onReadData(data: ByteArray) {
        // Every received chunk goes to both cores, gimbal first. The camera core gets
        // String(data), which decodes the same bytes as UTF-8.
        galbedexGimbalControlCore.receiveData(data)
        topCameraCore.receiveData(String(data))
    }

    /**
     * 重写 onHandleButton, 在父类的基础上增加C10Pro按键触发操作
     */
    override fun onHandleButton(
        action: ButtonAction,
        oldValue: Int,
        newValue: Int,
        buttonValues: IntArray,
        callback: CompletionCallback,
    ) {
        // The base handling runs first, then gimbal, camera and LED in that order; each gets the
        // same arguments and the same callback object.
        super.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        //云台RC按键控制处理
        gimbalButtonHandler.onHandleButton(
            action, oldValue, newValue, buttonValues, callback
        )
        //相机按键处理
        cameraButtonHandler.onHandleButton(
            action, oldValue, newValue, buttonValues, callback
        )
        //LED按键处理
        ledButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
    }

    ///////////////////////////////////////////////////////////////////////////
    // ButtonHandler

    //C10Pro云台按键控制
    private val gimbalButtonHandler = object : GimbalButtonHandler() {
        // Button moves call C10Pro's public controlYaw and controlPitch, so they take the same
        // path as calls from the app.
        override fun onControlYaw(speed: Float) {
            controlYaw(speed)
        }

        override fun onControlPitch(speed: Float) {
            controlPitch(speed)
        }

        // Each of the three switch positions maps to one AKey value.
        override fun onAkeyTop() {
            akey(AKey.TOP)
        }

        override fun onAkeyDown() {
            akey(AKey.DOWN)
        }

        override fun onAkeyMid() {
            akey(AKey.MID)
        }
    }

    //C10Pro相机控制按键回调
    private val cameraButtonHandler = object : CameraButtonHandler() {

        // Explicit start and stop buttons forward the caller's callback directly.
        override fun onStartRecordVideo(callBack: CompletionCallback?) {
            startRecordVideo(callBack)
        }

        override fun onStopRecordVideo(callBack: CompletionCallback?) {
            stopRecordVideo(callBack)
        }

        override fun onRecordVideo(callBack: CompletionCallback?) {
            // This toggles recording by asking for the state first. A result of true stops
            // recording, while false or null starts it. For example, a null result leads to
            // startRecordVideo.
            getRecordVideoState(object : CompletionCallbackWith<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    if (result == true) {
                        stopRecordVideo(callBack)
                    } else {
                        startRecordVideo(callBack)
                    }
                }

                override fun onFailure(e: SkyException) {
                    // If the state query fails, the error is reported and no start or stop command
                    // is sent.
                    callBack?.onResult(e)
                }
            })
        }

        override fun onTakePicture(callBack: CompletionCallback?) {
            takePicture(callBack)
        }
    }

    //C10Pro LED控制按键回调
    private val ledButtonHandler = object : LEDButtonHandler() {
        // A null callback is passed, so the outcome of an LED button press is not reported to
        // anyone.
        override fun onLedOn() {
            setLed(true, null)
        }

        override fun onLedOff() {
            setLed(false, null)
        }

        override fun onLedOnOrOff() {
            // This toggles the LED by reading and then writing the inverted value. For example,
            // true leads to setLed(false). A null result leaves the LED unchanged.
            getLed(object : CompletionCallbackWith<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    if (result != null) {
                        setLed(!result, null)
                    }
                }

                // If the read fails, the error is dropped and the LED is not changed.
                override fun onFailure(e: SkyException) {
                }
            })
        }

    }

}
