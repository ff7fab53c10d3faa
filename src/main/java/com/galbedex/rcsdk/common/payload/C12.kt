/*
 * Acts as the payload for one device that pairs a gimbal with a camera, sending each public
 * command to one of two internal controllers. Gimbal motion, calibration and attitude calls go to
 * galbedexGimbalControlCore, and camera, recording and network calls go to topCameraCore. Both
 * controllers send by turning their command strings into bytes for this payload's writeData, and
 * both share its isConnected state. Every incoming frame is given to both controllers, and
 * remote-controller button events pass through two handler objects that call this class's own
 * public methods, so button presses and API calls reach the devices the same way.
 */
package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.aicamera.CameraController
import com.galbedex.rcsdk.common.GimbalMoveMode
import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.button.ButtonAction
import com.galbedex.rcsdk.common.button.CameraButtonHandler
import com.galbedex.rcsdk.common.button.GimbalButtonHandler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.internal.payload.GalbedexGimbalControlCore

/**
 * 相机代码
 *
 * 负责相机相关配置和参数设置
 */
class C12(payloadIndexType: PayloadIndexType, pipeline: Pipeline, connectId: String) :
    BasePayload(payloadIndexType, pipeline, connectId) {
    /**
     * Receives one button event and lets each layer react in turn, all with the same callback, so
     * a single press can be handled by more than one layer.
     */
    override fun onHandleButton(
        action: ButtonAction, oldValue: Int, newValue: Int, buttonValues: IntArray, callback: CompletionCallback
    ) {
        // The base class runs first, then the gimbal handler, then the camera handler.
        super.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        gimbalButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        cameraButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
    }

    override fun getPayloadType(): PayloadType {
        return PayloadType.C12
    }

    /**
     * Each controller gets every frame, with no routing by content, so each must ignore data that
     * is not meant for it.
     */
    override fun onReadData(data: ByteArray) {
        // The gimbal controller gets the raw bytes unchanged.
        galbedexGimbalControlCore.receiveData(data)
        // The camera controller gets the same bytes decoded as UTF-8 text, and any byte sequence
        // that is not valid UTF-8 becomes replacement characters.
        topCameraCore.receiveData(data.toString(Charsets.UTF_8))
    }

    /**
     * 控制俯仰
     *
     * @param speed 速度
     */
    fun controlPitch(speed: Float) {
        galbedexGimbalControlCore.controlPitch(speed)
    }

    /**
     * 控制偏航
     *
     * @param speed 速度
     */
    fun controlYaw(speed: Float) {
        galbedexGimbalControlCore.controlYaw(speed)
    }

    /**
     * 控制Yaw和Pitch
     *
     * @param yawSpeed 偏航速度
     * @param pitchSpeed 俯仰速度
     */
    fun controlYawPitch(yawSpeed: Float, pitchSpeed: Float) {
        // Sends both axis speeds in one call rather than calling controlYaw and then controlPitch.
        galbedexGimbalControlCore.controlYawPitch(yawSpeed, pitchSpeed)
    }

    /**
     * 移动到指定的Yaw俯仰角度
     *
     * @param yawAngle Yaw角度
     * @param pitchAngle 俯仰角度
     */
    fun gotoYawPitch(
        yawAngle: Float, pitchAngle: Float
    ) {
        galbedexGimbalControlCore.gotoYawPitch(yawAngle, pitchAngle)
    }

    /**
     * 移动到指定的Pitch角度
     *
     * @param angle 俯仰角度
     */
    fun gotoPitch(angle: Float) {
        galbedexGimbalControlCore.gotoPitch(angle)
    }

    /**
     * 移动到指定的Yaw角度
     *
     * @param angle Yaw角度
     */
    fun gotoYaw(angle: Float) {
        galbedexGimbalControlCore.gotoYaw(angle)
    }

    /**
     * 移动到指定的Roll角度
     *
     * @param angle Roll角度
     */
    fun gotoRoll(angle: Float) {
        galbedexGimbalControlCore.gotoRoll(angle)
    }

    /**
     * 执行A键动作
     *
     * @param key A键位置
     */
    fun akey(key: AKey) {
        // The gimbal button handler below also calls this with AKey.TOP, MID and DOWN.
        galbedexGimbalControlCore.akey(key)
    }

    /**
     * 设置云台控制模式
     *
     * @param mode 云台控制模式
     */
    fun setGimbalControlMode(mode: GimbalControlMode) {
        galbedexGimbalControlCore.setGimbalControlMode(mode)
    }

    /**
     * 设置云台微调
     *
     * @param fineTuning 微调参数
     */
    fun setGimbalFineTuning(fineTuning: GimbalFineTuning) {
        galbedexGimbalControlCore.setGimbalFineTuning(fineTuning)
    }

    /**
     * 设置云台安装的方向
     *
     * @param mode 安装方向
     */
    fun setGimbalAssemblyMode(mode: GimbalAssemblyMode) {
        galbedexGimbalControlCore.setGimbalAssemblyMode(mode)
    }

    /**
     * 设置云台校准
     *
     * @param calibration 校准
     */
    fun setGimbalCalibration(calibration: GimbalCalibration) {
        galbedexGimbalControlCore.setGimbalCalibration(calibration)
    }

    /**
     * 获取云台固件版本
     *
     * @param callBack 回调函数
     */
    fun getGimbalVersion(callBack: CompletionCallbackWith<String>) {
        // Gets the gimbal firmware version, which comes from a different controller than
        // getCameraVersion.
        galbedexGimbalControlCore.getVersion(callBack)
    }

    /**
     * 获取型号
     *
     * @param callBack 回调函数
     */
    fun getModel(callBack: CompletionCallbackWith<String>) {
        // Gets the model from the gimbal controller, while getCameraModel asks the camera
        // controller.
        galbedexGimbalControlCore.getModel(callBack)
    }

    /**
     * 设置姿态信息主动上报
     *
     * @param enable true->打开主动上报，false->关闭主动上报
     */
    fun setPushAttitudeEnable(enable: Boolean) {
        galbedexGimbalControlCore.setPushAttitudeEnable(enable)
    }

    /**
     * 重启相机，通过复位指令实现
     *
     * @param callBack 回调函数
     */
    fun reboot(callBack: CompletionCallback?) {
        // Sends the same reset command as reset() below, so the two methods behave the same way.
        topCameraCore.reset(callBack)
    }

    /**
     * 复位相机
     *
     * @param callBack 回调函数
     */
    fun reset(callBack: CompletionCallback?) {
        topCameraCore.reset(callBack)
    }

    /**
     * 校正锅盖效应
     *
     * @param callBack 回调函数
     */
    fun setCorrectionOfPotLidEffect(callBack: CompletionCallback?) {
        // ExtConfig fields are positional. setOSD passes the current led value first and the OSD
        // flag second, but this call sends false in both of those places and true only in the
        // third.
        topCameraCore.setExtConfig(ExtConfig(false, false, true), callBack)
    }

    /**
     * 获取相机型号
     *
     * @param callBack 回调函数
     */
    fun getCameraModel(callBack: CompletionCallbackWith<String>) {
        // The wrapper passes the result and the error through unchanged, including a null model
        // string.
        topCameraCore.getCameraModel(object : CompletionCallbackWith<String> {
            override fun onSuccess(t: String?) {
                callBack.onSuccess(t)
            }

            override fun onFailure(error: SkyException?) {
                callBack.onFailure(error)
            }
        })
    }

    /**
     * 获取相机固件版本
     *
     * @param callBack 回调函数
     */
    fun getCameraVersion(callBack: CompletionCallbackWith<String>) {
        topCameraCore.getCameraVersion(callBack)
    }

    /**
     * 获取可视分辨率
     *
     * @param callBack 回调函数
     */
    fun getResolution(callBack: CompletionCallbackWith<Resolution>) {
        topCameraCore.getResolution(callBack)
    }

    /**
     * 获取SD卡容量
     *
     * @param callBack 回调函数
     */
    fun getSDCardCapacity(callBack: CompletionCallbackWith<SDCardCapacity>) {
        topCameraCore.getSDCardCapacity(callBack)
    }

    /**
     * 设置热成像伪彩
     *
     * @param palette 热成像伪彩
     * @param callBack 回调函数
     */
    fun setThermalPalette(palette: ThermalPalette, callBack: CompletionCallback?) {
        topCameraCore.setThermalPalette(palette, callBack)
    }

    /**
     * 获取热成像伪彩
     *
     * @param callBack 回调函数
     */
    fun getThermalPalette(callBack: CompletionCallbackWith<ThermalPalette>) {
        topCameraCore.getThermalPalette(callBack)
    }

    /**
     * 增加视频变倍
     *
     * @param callBack 回调函数
     */
    fun addZoomRatios(callBack: CompletionCallback?) {
        topCameraCore.addZoomRatios(callBack)
    }

    /**
     * 设置可视分辨率
     *
     * @param callBack 回调函数
     */
    fun setResolution(resolution: Resolution, callBack: CompletionCallback?) {
        topCameraCore.setResolution(resolution, callBack)
    }

    /**
     * 减少视频变倍
     *
     * @param callBack 回调函数
     */
    fun subtractZoomRatios(callBack: CompletionCallback?) {
        topCameraCore.subtractZoomRatios(callBack)
    }

    /**
     * 设置视频变倍
     *
     * @param value 变倍值
     * @param callBack 回调函数
     */
    fun setZoomRatios(value: Int, callBack: CompletionCallback?) {
        topCameraCore.setZoomRatios(value, callBack)
    }

    /**
     * 设置视频效果配置
     *
     * @param config 视频效果配置
     * @param callBack 回调函数
     */
    fun setVideoEffectConfig(config: VideoEffectConfig, callBack: CompletionCallback?) {
        topCameraCore.setVideoEffectConfig(config, callBack)
    }

    /**
     * 获取视频效果配置
     *
     * @param callBack 回调函数
     */
    fun getVideoEffectConfig(callBack: CompletionCallbackWith<VideoEffectConfig>) {
        topCameraCore.getVideoEffectConfig(callBack)
    }

    /**
     * 获取当前视频变倍
     *
     * @param callBack 回调函数
     */
    fun getZoomRatios(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getZoomRatios(callBack)
    }

    /**
     * 设置IP地址
     *
     * @param callBack 回调函数
     */
    fun setIP(ip: String, callBack: CompletionCallback?) {
        topCameraCore.setIP(ip, callBack)
    }

    /**
     * 设置默认网关地址
     *
     * @param callBack 回调函数
     */
    fun setGateway(gateway: String, callBack: CompletionCallback?) {
        topCameraCore.setGateway(gateway, callBack)
    }

    /**
     * 设置相机时间
     *
     * @param time 时间
     * @param callBack 回调函数
     */
    fun setTime(time: Long, callBack: CompletionCallback?) {
        topCameraCore.setTime(time, callBack)
    }

    /**
     * 获取视频配置
     *
     * @param callBack 回调函数
     */
    fun getVideoConfig(callBack: CompletionCallbackWith<VideoConfig>) {
        topCameraCore.getVideoConfig(callBack)
    }

    /**
     * 设置视频配置
     *
     * @param callBack 回调函数
     */
    fun setVideoConfig(config: VideoConfig, callBack: CompletionCallback?) {
        topCameraCore.setVideoConfig(config, callBack)
    }

    /**
     * 设置OSD开关，保留当前指示灯设置
     *
     * @param boolean true->打开OSD，false->关闭OSD
     * @param callBack 回调函数
     */
    fun setOSD(boolean: Boolean, callBack: CompletionCallback?) {
        // Changes one setting by reading the whole ExtConfig and then writing it back, so the LED
        // value that was read is kept.
        topCameraCore.getExtConfig(object : CompletionCallbackWith<ExtConfig> {
            override fun onSuccess(t: ExtConfig?) {
                // A successful read that returns a null config throws at !! here, inside the
                // callback, and is not reported through callBack.
                topCameraCore.setExtConfig(ExtConfig(t!!.led, boolean, false), callBack)
            }

            override fun onFailure(error: SkyException?) {
                // A failed read never reaches setExtConfig. If callBack is null, the error is
                // dropped without notice.
                callBack?.onResult(error)
            }
        })
    }

    /**
     * 获取OSD开关状态
     *
     * @param callBack 回调函数
     */
    fun getOSD(callBack: CompletionCallbackWith<Boolean>) {
        topCameraCore.getExtConfig(object : CompletionCallbackWith<ExtConfig> {
            override fun onSuccess(t: ExtConfig?) {
                // A null config counts as OSD off and is reported as success with false, not as a
                // failure.
                callBack.onSuccess(t != null && t.osd)
            }

            override fun onFailure(error: SkyException?) {
                callBack.onFailure(error)
            }
        })
    }

    /**
     * 开始录像
     *
     * @param callBack 回调函数
     */
    fun startRecordVideo(callBack: CompletionCallback?) {
        topCameraCore.startRecordVideo(callBack)
    }

    /**
     * 停止录像
     *
     * @param callBack 回调函数
     */
    fun stopRecordVideo(callBack: CompletionCallback?) {
        topCameraCore.stopRecordVideo(callBack)
    }

    /**
     * 获取录制状态
     *
     * @param callBack 回调函数
     */
    fun getRecordVideoState(callBack: CompletionCallbackWith<Boolean>) {
        topCameraCore.getRecordVideoState(callBack)
    }

    /**
     * 拍照
     *
     * @param callBack 回调函数
     */
    fun takePicture(callBack: CompletionCallback?) {
        topCameraCore.takePicture(callBack)
    }

    /**
     * 设置RC按钮控制云台时的最小速度限制
     *
     * @param speed 最小速度
     */
    fun setRCButtonControlMinSpeed(speed: Float) {
        // This setting and the two below change only the button handler, so direct calls such as
        // controlYaw(speed) use their speed as given.
        gimbalButtonHandler.setMinSpeed(speed)
    }

    /**
     * 设置RC按钮控制云台时的速度增益
     *
     * @param scale 速度增益
     */
    fun setRCButtonControlSpeedScale(scale: Float) {
        // The value is stored on the handler as a property rather than passed through a setter.
        gimbalButtonHandler.speedScale = scale
    }

    /**
     * 设置RC按钮控制云台或相机的移动速度档位
     *
     * @param mode 控制模式
     * @param gear 速度档位
     */
    fun setRCButtonControlSpeedMode(mode: GimbalMoveMode, gear: Float) {
        // The gear value applies to the given GimbalMoveMode, and the handler decides how it
        // changes the speed of later button moves.
        gimbalButtonHandler.setSpeedMode(mode, gear)
    }

    /**
     * 相机控制核心
     */
    private val topCameraCore = object : CameraController() {
        // Kotlin's toByteArray() encodes with UTF-8, which matches the decoding in onReadData.
        override fun writeData(cmd: String) {
            this@C12.writeData(cmd.toByteArray())
        }

        // The camera controller has no connection state of its own and reads this payload's state
        // on each call.
        override fun isConnected(): Boolean {
            return this@C12.isConnected()
        }
    }

    /**
     * 创建gimbalButtonHandler对象
     */
    private val gimbalButtonHandler = object : GimbalButtonHandler() {
        // Button moves call the public control methods, so they go through the same gimbal
        // controller as direct API calls.
        override fun onControlYaw(speed: Float) = controlYaw(speed)
        override fun onControlPitch(speed: Float) = controlPitch(speed)
        // The three preset buttons map to AKey.TOP, AKey.MID and AKey.DOWN.
        override fun onAkeyTop() = akey(AKey.TOP)
        override fun onAkeyMid() = akey(AKey.MID)
        override fun onAkeyDown() = akey(AKey.DOWN)
    }

    /**
     * Maps camera buttons to this class's recording and photo methods. These properties are
     * assigned in the order they are declared, after the BasePayload constructor has run, so the
     * overrides above that use them depend on being called only after construction.
     */
    private val cameraButtonHandler = object : CameraButtonHandler() {
        override fun onRecordVideo(callBack: CompletionCallback?) {
            // Turns one button into a start/stop toggle by first asking the camera whether it is
            // recording.
            getRecordVideoState(object : CompletionCallbackWith<Boolean> {
                override fun onSuccess(t: Boolean?) {
                    // Only a confirmed true stops recording. A false or null state starts it, so
                    // an unknown state is treated as not recording.
                    if (t == true) {
                        stopRecordVideo(callBack)
                    } else {
                        startRecordVideo(callBack)
                    }
                }

                // If the state query fails, neither command is sent, and the error goes to the
                // button's callback when it is not null.
                override fun onFailure(error: SkyException?) {
                    callBack?.onResult(error)
                }
            })
        }

        // The separate start and stop buttons skip the state query and send their command
        // directly.
        override fun onStartRecordVideo(callBack: CompletionCallback?) = startRecordVideo(callBack)
        override fun onStopRecordVideo(callBack: CompletionCallback?) = stopRecordVideo(callBack)
        override fun onTakePicture(callBack: CompletionCallback?) = takePicture(callBack)
    }

    /**
     * 创建skydroidGimbalControlCore对象
     */
    private val galbedexGimbalControlCore = object : GalbedexGimbalControlCore() {
        // The gimbal controller sends through the same writeData path as the camera controller, so
        // commands from both share one link.
        override fun writeData(cmd: String) {
            this@C12.writeData(cmd.toByteArray())
        }

        // Like the camera controller, this asks the payload on every call, so both controllers
        // always see the same connection state.
        override fun isConnected(): Boolean {
            return this@C12.isConnected()
        }
    }
}
