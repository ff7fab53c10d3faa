/*
 * Drives a gimbal-camera payload. Gimbal commands go to a GalbedexGimbalControlCore and camera
 * commands to a CameraController; both check the connection through the pipeline and send string
 * commands as bytes through BasePayload.writeData. Incoming data goes to both cores, raw to the
 * gimbal core and as a String to the camera core. Remote-controller button actions fan out to a
 * gimbal handler and a camera handler, whose hooks call this class's public methods, so buttons
 * and direct API calls share one path. The setRCButtonControl methods tune how stick deflection
 * becomes gimbal speed.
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
 * C10云台
 */
class C10 internal constructor(
    payloadIndexType: PayloadIndexType,
    pipeline: Pipeline,
    connectId: String
) : BasePayload(payloadIndexType, pipeline, connectId) {

    /**
     * Adapter that turns stick and one-key button actions into calls to this class's controlYaw,
     * controlPitch and akey.
     */
    private val gimbalButtonHandler = object : GimbalButtonHandler() {
        override fun onControlPitch(speed: Float) {
            controlPitch(speed)
        }

        override fun onControlYaw(speed: Float) {
            controlYaw(speed)
        }

        override fun onAkeyDown() {
            akey(AKey.DOWN)
        }

        override fun onAkeyMid() {
            akey(AKey.MID)
        }

        override fun onAkeyTop() {
            akey(AKey.TOP)
        }
    }

    private val cameraButtonHandler = object : CameraButtonHandler() {
        override fun onTakePicture(callBack: CompletionCallback?) {
            takePicture(callBack)
        }

        override fun onStartRecordVideo(callBack: CompletionCallback?) {
            startRecordVideo(callBack)
        }

        override fun onStopRecordVideo(callBack: CompletionCallback?) {
            stopRecordVideo(callBack)
        }

        override fun onRecordVideo(callBack: CompletionCallback?) {
            // Queries the recording state first, then stops if recording and starts otherwise. A
            // null result counts as not recording, and a failed query passes its error to callBack
            // without changing anything.
            getRecordVideoState(object : CompletionCallbackWith<Boolean> {
                override fun onFailure(e: SkyException) {
                    callBack?.onResult(e)
                }

                override fun onSuccess(result: Boolean?) {
                    if (result == true) {
                        stopRecordVideo(callBack)
                    } else {
                        startRecordVideo(callBack)
                    }
                }
            })
        }

    }

    override fun getPayloadType(): PayloadType {
        return PayloadType.C10
    }

    override fun onHandleButton(
        action: ButtonAction,
        oldValue: Int,
        newValue: Int,
        buttonValues: IntArray,
        callback: CompletionCallback
    ) {
        // The base handler does nothing, and the other two act only on their own GIMBAL_ or
        // CAMERA_ actions, so one action triggers at most one of them.
        super.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        gimbalButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        cameraButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
    }

    override fun onReadData(data: ByteArray) {
        // The gimbal core gets the raw bytes and the camera core the same bytes decoded as UTF-8.
        galbedexGimbalControlCore.receiveData(data)
        topCameraCore.receiveData(String(data))
    }

    fun sendData(data: ByteArray) {
        // Raw bytes still pass through payloadInterceptor like every other write.
        writeData(data)
    }

    private val galbedexGimbalControlCore = object : GalbedexGimbalControlCore() {

        override fun isConnected(): Boolean {
            return this@C10.isConnected()
        }

        override fun writeData(cmd: String) {
            // Commands are encoded as UTF-8 and take the same interceptor and pipeline path as
            // sendData.
            this@C10.writeData(cmd.toByteArray())
        }
    }

    private val topCameraCore = object : CameraController() {

        override fun isConnected(): Boolean {
            return this@C10.isConnected()
        }

        override fun writeData(cmd: String) {
            this@C10.writeData(cmd.toByteArray())
        }
    }

    /**
     * 设置RC控制云台绝对速度的极值
     * @param gear 代表云台接收的控制指令的数值，而并非云台的转动速度。
     */
    fun setRCButtonControlSpeedMode(mode: GimbalMoveMode, gear: Float) {
        // In uniform mode gear is the fixed command value; otherwise it caps the proportional
        // value. Either way it is clamped to the mode's range, and button-driven commands are sent
        // divided by 10.
        gimbalButtonHandler.setSpeedMode(mode, gear)
    }

    /**
     * 设置摇杆调节速度模式最小速度
     *
     * @param speed 最小速度
     */
    fun setRCButtonControlMinSpeed(speed: Float) {
        // Read only outside uniform mode; it is multiplied by 10 and truncated to give the floor
        // of the proportional value.
        gimbalButtonHandler.setMinSpeed(speed)
    }

    /**
     * 设置云台速度系数
     * @param scale 云台速度系数
     */
    fun setRCButtonControlSpeedScale(scale: Float) {
        // Multiplies the computed value; outside uniform mode the gear clamp comes after it, so
        // the scale cannot raise the result past the gear.
        gimbalButtonHandler.speedScale = scale
    }

    // 云台任务
    /**
     * 指定云台角度动作指令
     * @param angle 请输入预设角度
     */
    fun gotoRoll(angle: Float) {
        galbedexGimbalControlCore.gotoRoll(angle)
    }

    /**
     * 指定云台角度动作指令
     * @param angle 请输入预设角度
     */
    fun gotoPitch(angle: Float) {
        galbedexGimbalControlCore.gotoPitch(angle)
    }

    /**
     * 指定云台角度动作指令
     * @param angle 请输入预设角度
     */
    fun gotoYaw(angle: Float) {
        galbedexGimbalControlCore.gotoYaw(angle)
    }

    /**
     * 上拨、中拨、下拨操作指令
     */
    fun akey(a: AKey) {
        // The GIMBAL_TOP, GIMBAL_MID and GIMBAL_DOWN button actions also reach this method.
        galbedexGimbalControlCore.akey(a)
    }

    //控制云台移动速度
    /**
     * 设置yaw轴旋转速度。
     * @param speed yaw轴旋转速度
     */
    fun controlYaw(speed: Float) {
        // Button-driven calls arrive with the handler's computed speed already divided by 10.
        galbedexGimbalControlCore.controlYaw(speed)
    }

    /**
     * 设置pitch轴旋转速度。
     * @param speed 俯仰轴旋转速度
     */
    fun controlPitch(speed: Float) {
        galbedexGimbalControlCore.controlPitch(speed)
    }

    // 相机功能
    /**
     * 自主拍照
     */
    fun takePicture(callBack: CompletionCallback? = null) {
        topCameraCore.takePicture(callBack)
    }

    /**
     * 开始录像
     */
    fun startRecordVideo(callBack: CompletionCallback? = null) {
        topCameraCore.startRecordVideo(callBack)
    }

    /**
     * 停止录像
     */
    fun stopRecordVideo(callBack: CompletionCallback? = null) {
        topCameraCore.stopRecordVideo(callBack)
    }

    // 获取信息
    /**
     * 获取模块型号
     */
    fun getModel(callBack: CompletionCallbackWith<String>) {
        galbedexGimbalControlCore.getModel(callBack)
    }

    /**
     * 获取模块软件版本号
     */
    fun getGimbalVersion(callBack: CompletionCallbackWith<String>) {
        galbedexGimbalControlCore.getVersion(callBack)
    }

    /**
     * 获取相机版本
     */
    fun getCameraVersion(callBack: CompletionCallbackWith<String>) {
        topCameraCore.getCameraVersion(callBack)
    }

    // 参数设置

    /**
     * 设置安装模式
     */
    fun setGimbalAssemblyMode(mode: GimbalAssemblyMode) {
        galbedexGimbalControlCore.setGimbalAssemblyMode(mode)
    }

    /**
     * 设置控制模式
     */
    fun setGimbalControlMode(mode: GimbalControlMode) {
        galbedexGimbalControlCore.setGimbalControlMode(mode)
    }

    /**
     * 云台自校准
     * @param calibration 校准模式
     */
    fun setGimbalCalibration(calibration: GimbalCalibration) {
        galbedexGimbalControlCore.setGimbalCalibration(calibration)
    }

    /**
     * 云台校准微调
     * @param fineTuning 根据云台的偏移情况来设定微调的参数
     */
    fun setGimbalFineTuning(fineTuning: GimbalFineTuning) {
        galbedexGimbalControlCore.setGimbalFineTuning(fineTuning)
    }

    fun getVideoConfig(callBack: CompletionCallbackWith<VideoConfig>) {
        topCameraCore.getVideoConfig(callBack)
    }

    fun setVideoConfig(config: VideoConfig, callBack: CompletionCallback?) {
        topCameraCore.setVideoConfig(config, callBack)
    }

    fun setVideoEffectConfig(config: VideoEffectConfig, callBack: CompletionCallback?) {
        topCameraCore.setVideoEffectConfig(config, callBack)
    }

    fun getVideoEffectConfig(callBack: CompletionCallbackWith<VideoEffectConfig>) {
        topCameraCore.getVideoEffectConfig(callBack)
    }

    fun getRecordVideoState(callBack: CompletionCallbackWith<Boolean>) {
        // The CAMERA_RECORDVIDEO button uses this state to choose between starting and stopping
        // recording.
        topCameraCore.getRecordVideoState(callBack)
    }

    fun setTime(time: Long, callBack: CompletionCallback?) {
        topCameraCore.setTime(time, callBack)
    }
}
