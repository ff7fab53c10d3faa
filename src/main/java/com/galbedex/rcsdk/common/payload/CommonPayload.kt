/*
 * Exposes one generic gimbal camera as a payload by forwarding each public call to one of two
 * protocol objects: a gimbal control core or a camera controller. Both objects send commands
 * through this payload's writeData and read its isConnected, so they share one transport. Incoming
 * bytes from onReadData go to both objects: the gimbal core gets them raw and the camera
 * controller gets them decoded as text. Remote-controller button events enter through
 * onHandleButton and go to gimbal, camera and LED handlers, which call this class's own public
 * methods, so a button press reaches the device the same way an API call does. Results return
 * asynchronously through the callbacks passed in, and the LED and OSD setters read the current
 * extended config first so that the other flag keeps its value.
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
 * 表示没有特定类型的通用云台相机
 */
class CommonPayload(payloadIndexType: PayloadIndexType, pipeline: Pipeline, connectId: String) : BasePayload(payloadIndexType, pipeline, connectId) {
    /**
     * 云台按钮处理器。
     */
    private val gimbalButtonHandler = object : GimbalButtonHandler() {
        // Calls this class's controlYaw, so a button-driven yaw command reaches the gimbal core
        // the same way a direct API call does.
        override fun onControlYaw(speed: Float) {
            controlYaw(speed)
        }

        // Same path as yaw: the handler's speed is handed unchanged to controlPitch.
        override fun onControlPitch(speed: Float) {
            controlPitch(speed)
        }

        // Each one-key button maps to a fixed position: TOP here, then MID and DOWN in the next
        // two overrides, all through akey.
        override fun onAkeyTop() {
            akey(AKey.TOP)
        }

        override fun onAkeyMid() {
            akey(AKey.MID)
        }

        override fun onAkeyDown() {
            akey(AKey.DOWN)
        }
    }

    /**
     * 相机按钮处理器。
     */
    private val cameraButtonHandler = object : CameraButtonHandler() {
        // The caller's callback is passed through unchanged, so the button's result is the camera
        // controller's result for the start command.
        override fun onStartRecordVideo(callBack: CompletionCallback?) {
            startRecordVideo(callBack)
        }

        override fun onStopRecordVideo(callBack: CompletionCallback?) {
            stopRecordVideo(callBack)
        }

        // A single toggle button carries no recording state, so the state is read from the camera
        // before the handler chooses between start and stop.
        override fun onRecordVideo(callBack: CompletionCallback?) {
            getRecordVideoState(object : CompletionCallbackWith<Boolean> {
                override fun onSuccess(data: Boolean?) {
                    // Only an explicit true stops the recording. A false or null state starts it.
                    // For example, a reported false sends startRecordVideo.
                    if (data == true) {
                        stopRecordVideo(callBack)
                    } else {
                        startRecordVideo(callBack)
                    }
                }

                // When the state read fails, neither start nor stop is sent, and the error is
                // given to the caller through onResult.
                override fun onFailure(error: SkyException?) {
                    callBack?.onResult(error)
                }
            })
        }

        // Passes the callback through to takePicture, which forwards it to the camera controller.
        override fun onTakePicture(callBack: CompletionCallback?) {
            takePicture(callBack)
        }
    }

    /**
     * LED 灯按钮处理器。
     */
    private val ledButtonHandler = object : LEDButtonHandler() {
        override fun onLedOnOrOff() {
            // Toggles the LED by reading its state and then writing the inverse. For example, a
            // reported true leads to setLed(false, null).
            getLed(object : CompletionCallbackWith<Boolean> {
                override fun onSuccess(data: Boolean?) {
                    if (data != null) {
                        // setLed reads the extended config again before it writes, so one toggle
                        // costs two reads and one write. The null callback means the result is not
                        // reported.
                        setLed(!data, null)
                    }
                }

                // A failed read leaves the LED as it is. This handler has no callback, so the
                // failure is not reported anywhere.
                override fun onFailure(error: SkyException?) {
                }
            })
        }

        // Unlike the toggle, this does not read the LED state first, but setLed still reads the
        // config to keep the OSD flag.
        override fun onLedOn() {
            setLed(true, null)
        }

        // Same as onLedOn with false. The null callback means the outcome is not reported to the
        // button layer.
        override fun onLedOff() {
            setLed(false, null)
        }
    }

    /**
     * 云台控制核心。
     */
    private val galbedexGimbalControlCore = object : GalbedexGimbalControlCore() {
        // The gimbal core checks the connection through this payload, so it sees the same state as
        // the camera controller.
        override fun isConnected(): Boolean {
            return this@CommonPayload.isConnected()
        }

        // Command strings are encoded with Kotlin's default UTF-8 charset and written through this
        // payload's single channel, which topCameraCore also uses.
        override fun writeData(cmd: String) {
            this@CommonPayload.writeData(cmd.toByteArray())
        }

    }

    /**
     * 顶部相机控制核心。
     */
    private val topCameraCore = object : CameraController() {
        // Writes into the same stream as the gimbal core. Commands from both objects interleave on
        // one connection.
        override fun writeData(cmd: String) {
            this@CommonPayload.writeData(cmd.toByteArray())
        }

        // Same connection check the gimbal core uses, so both objects see the same state.
        override fun isConnected(): Boolean {
            return this@CommonPayload.isConnected()
        }
    }

    /**
     * 返回当前负载类型。
     *
     * @return PayloadType.COMMON
     */
    override fun getPayloadType(): PayloadType {
        // Always COMMON, whatever the index type, pipeline or connection ID passed to the
        // constructor.
        return PayloadType.COMMON
    }

    /**
     * 处理按钮事件并调用相应的按钮处理程序。
     *
     * @param action 触发的按钮动作
     * @param oldValue 之前的按钮值
     * @param newValue 新的按钮值
     * @param buttonValues 所有按钮值
     * @param callback 完成回调
     */
    override fun onHandleButton(action: ButtonAction, oldValue: Int, newValue: Int, buttonValues: IntArray, callback: CompletionCallback) {
        // The base class handles the event first. Then every handler is offered the same event and
        // callback, in gimbal, camera, LED order.
        super.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        gimbalButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        cameraButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        ledButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
    }

    /**
     * 处理接收到的原始数据。
     *
     * @param data 接收到的数据
     */
    override fun onReadData(data: ByteArray) {
        // No routing is done here: every incoming chunk reaches both the gimbal core and the
        // camera controller.
        galbedexGimbalControlCore.receiveData(data)
        // Kotlin's ByteArray.toString(charset) replaces malformed UTF-8 sequences rather than
        // throwing, so binary data still yields a string.
        topCameraCore.receiveData(data.toString(Charsets.UTF_8))
    }

    /**
     * 获取相机固件版本。
     *
     * @param callBack 返回固件版本
     */
    fun getCameraVersion(callBack: CompletionCallbackWith<String>) {
        // The camera firmware version comes from the camera controller. The gimbal version comes
        // from the gimbal core through getGimbalVersion.
        topCameraCore.getCameraVersion(callBack)
    }

    /**
     * 获取相机的 IP 地址。
     *
     * @param callBack 返回 IP 地址
     */
    fun getIP(callBack: CompletionCallbackWith<String>) {
        topCameraCore.getIP(callBack)
    }

    /**
     * 获取网关。
     *
     * @param callBack 返回网关
     */
    fun getGateway(callBack: CompletionCallbackWith<String>) {
        topCameraCore.getGateway(callBack)
    }

    /**
     * 设置网关。
     *
     * @param gateway 网关
     * @param callBack 设置完成回调
     */
    fun setGateway(gateway: String, callBack: CompletionCallback?) {
        // The gateway string is handed to the controller unchanged. No format check is made here.
        topCameraCore.setGateway(gateway, callBack)
    }

    /**
     * 设置相机的 IP 地址。
     *
     * @param ip 相机的 IP 地址
     * @param callBack 设置完成回调
     */
    fun setIP(ip: String, callBack: CompletionCallback?) {
        // As with the gateway, the address string is not validated in this class.
        topCameraCore.setIP(ip, callBack)
    }

    /**
     * 设置相机的时间。
     *
     * @param time 要设置的时间
     * @param callBack 设置完成回调
     */
    fun setTime(time: Long, callBack: CompletionCallback?) {
        // The Long is handed to the controller as given. Its unit and epoch depend on the
        // controller.
        topCameraCore.setTime(time, callBack)
    }

    /**
     * 获取相机型号名称。
     *
     * @param callBack 返回相机型号名称
     */
    fun getCameraModel(callBack: CompletionCallbackWith<String>) {
        // The wrapper forwards success and failure unchanged, so the caller gets the same result
        // as if callBack were passed directly.
        topCameraCore.getCameraModel(object : CompletionCallbackWith<String> {
            override fun onSuccess(data: String?) {
                callBack.onSuccess(data)
            }

            override fun onFailure(error: SkyException?) {
                callBack.onFailure(error)
            }
        })
    }

    /**
     * 获取存储卡的容量。
     *
     * @param callBack 返回存储卡容量数据
     */
    fun getSDCardCapacity(callBack: CompletionCallbackWith<SDCardCapacity>) {
        topCameraCore.getSDCardCapacity(callBack)
    }

    /**
     * 拍照。
     *
     * @param callBack 照片拍摄完成回调
     */
    fun takePicture(callBack: CompletionCallback?) {
        topCameraCore.takePicture(callBack)
    }

    /**
     * 启动视频录制。
     *
     * @param callBack 视频录制开始回调
     */
    fun startRecordVideo(callBack: CompletionCallback?) {
        topCameraCore.startRecordVideo(callBack)
    }

    /**
     * 停止视频录制。
     *
     * @param callBack 视频录制停止回调
     */
    fun stopRecordVideo(callBack: CompletionCallback?) {
        topCameraCore.stopRecordVideo(callBack)
    }

    /**
     * 获取视频录制状态。
     *
     * @param callBack 返回视频录制状态
     */
    fun getRecordVideoState(callBack: CompletionCallbackWith<Boolean>) {
        topCameraCore.getRecordVideoState(callBack)
    }

    /**
     * 重启相机。
     *
     * @param callBack 重启完成回调
     */
    fun reboot(callBack: CompletionCallback?) {
        topCameraCore.reset(callBack)
    }

    /**
     * 重置相机。
     *
     * @param callBack 重置完成回调
     */
    fun reset(callBack: CompletionCallback?) {
        topCameraCore.reset(callBack)
    }

    /**
     * 获取摄像头的视频配置。
     *
     * @param callBack 返回视频配置的回调
     */
    fun getVideoConfig(callBack: CompletionCallbackWith<VideoConfig>) {
        topCameraCore.getVideoConfig(callBack)
    }

    /**
     * 设置相机的视频配置。
     *
     * @param config 要设置的视频配置
     * @param callBack 设置完成回调
     */
    fun setVideoConfig(config: VideoConfig, callBack: CompletionCallback?) {
        topCameraCore.setVideoConfig(config, callBack)
    }

    /**
     * 获取OSD开关
     *
     * @param callBack 返回OSD开关
     */
    fun getOSD(callBack: CompletionCallbackWith<Boolean>) {
        // A null config is reported as false rather than null, so the caller cannot tell a missing
        // config from OSD switched off.
        topCameraCore.getExtConfig(object : CompletionCallbackWith<ExtConfig> {
            override fun onSuccess(data: ExtConfig?) {
                callBack.onSuccess(data?.osd ?: false)
            }

            override fun onFailure(error: SkyException?) {
                callBack.onFailure(error)
            }
        })
    }

    /**
     * 设置OSD开关。
     *
     * @param boolean 是否打开OSD开关
     * @param callBack 设置完成回调
     */
    fun setOSD(boolean: Boolean, callBack: CompletionCallback?) {
        // Read-modify-write: the current config is fetched so its LED flag is written back
        // unchanged, and the third field is sent as false. For example, with led=true,
        // setOSD(true) writes ExtConfig(true, true, false).
        topCameraCore.getExtConfig(object : CompletionCallbackWith<ExtConfig> {
            override fun onSuccess(data: ExtConfig?) {
                topCameraCore.setExtConfig(ExtConfig(data!!.led, boolean, false), callBack)
            }

            // When the read fails, nothing is written and the read error goes to callBack.
            override fun onFailure(error: SkyException?) {
                callBack?.onResult(error)
            }
        })
    }

    /**
     * 获取LED开关
     *
     * @param callBack 返回LED开关
     */
    fun getLed(callBack: CompletionCallbackWith<Boolean>) {
        // As in getOSD, a null config is reported as LED off.
        topCameraCore.getExtConfig(object : CompletionCallbackWith<ExtConfig> {
            override fun onSuccess(data: ExtConfig?) {
                callBack.onSuccess(data?.led ?: false)
            }

            override fun onFailure(error: SkyException?) {
                callBack.onFailure(error)
            }
        })
    }

    /**
     * 设置LED开关。
     *
     * @param onOrOff 是否打开LED开关
     * @param callBack 设置完成回调
     */
    fun setLed(onOrOff: Boolean, callBack: CompletionCallback?) {
        topCameraCore.getExtConfig(object : CompletionCallbackWith<ExtConfig> {
            override fun onSuccess(data: ExtConfig?) {
                // Mirror of setOSD: this replaces the LED flag and keeps OSD. For example, with
                // osd=true, setLed(false) writes ExtConfig(false, true, false).
                topCameraCore.setExtConfig(ExtConfig(onOrOff, data!!.osd, false), callBack)
            }

            override fun onFailure(error: SkyException?) {
                // When the read fails, no write is sent and the caller receives the read error.
                callBack?.onResult(error)
            }
        })
    }

    /**
     * 设置锅盖效应校正
     *
     * @param callBack 设置完成回调
     */
    fun setCorrectionOfPotLidEffect(callBack: CompletionCallback?) {
        // Writes without reading first, so this same command carries LED and OSD as false. This is
        // the only place in the class where the third ExtConfig field is true.
        topCameraCore.setExtConfig(ExtConfig(false, false, true), callBack)
    }

    /**
     * 获取当前分辨率。
     *
     * @param callBack 返回当前分辨率的回调
     */
    fun getResolution(callBack: CompletionCallbackWith<Resolution>) {
        // Resolution is read from the camera controller, and the result type is passed through as
        // is.
        topCameraCore.getResolution(callBack)
    }

    /**
     * 设置相机的分辨率。
     *
     * @param resolution 要设置的分辨率
     * @param callBack 设置完成回调
     */
    fun setResolution(
        resolution: Resolution,
        callBack: CompletionCallback?
    ) {
        topCameraCore.setResolution(resolution, callBack)
    }

    /**
     * 获取云台固件版本。
     *
     * @param callBack 返回固件版本
     */
    fun getGimbalVersion(callBack: CompletionCallbackWith<String>) {
        // Version and model in this block come from the gimbal core, not the camera controller.
        galbedexGimbalControlCore.getVersion(callBack)
    }

    /**
     * 获取云台型号名称。
     *
     * @param callBack 返回云台型号名称
     */
    fun getModel(callBack: CompletionCallbackWith<String>) {
        galbedexGimbalControlCore.getModel(callBack)
    }

    /**
     * 获取测距值。
     *
     * @param callBack 返回测距值
     */
    fun getRanging(callBack: CompletionCallbackWith<Int>) {
        // Ranging is served by the camera controller, not the gimbal core.
        topCameraCore.getRanging(callBack)
    }

    /**
     * 获取当前热成像画面中亮度值。
     *
     * @param callBack 返回当前热成像画面中亮度值
     */
    fun getThermalBrightness(callBack: CompletionCallbackWith<Int>) {
        // The thermal getters and setters below all forward to the camera controller unchanged. No
        // range check is made here, so any Int reaches the controller.
        topCameraCore.getThermalBrightness(callBack)
    }

    /**
     * 设置红外摄像头系统的亮度。
     *
     * @param value 亮度值
     * @param callBack 设置完成回调
     */
    fun setThermalBrightness(value: Int, callBack: CompletionCallback?) {
        topCameraCore.setThermalBrightness(value, callBack)
    }

    /**
     * 获取当前热成像画面中对比度值。
     *
     * @param callBack 返回当前热成像画面中对比度值
     */
    fun getThermalContrastRatio(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getThermalContrastRatio(callBack)
    }

    /**
     * 设置红外摄像头系统的对比度。
     *
     * @param value 对比度值
     * @param callBack 设置完成回调
     */
    fun setThermalContrastRatio(value: Int, callBack: CompletionCallback?) {
        topCameraCore.setThermalContrastRatio(value, callBack)
    }

    /**
     * 获取红外摄像头系统的当前调色板。
     *
     * @param callBack 返回红外摄像头系统的当前调色板
     */
    fun getThermalPalette(callBack: CompletionCallbackWith<ThermalPalette>) {
        topCameraCore.getThermalPalette(callBack)
    }

    /**
     * 设置红外摄像头系统的调色板。
     *
     * @param palette 调色板类型
     * @param callBack 设置完成回调
     */
    fun setThermalPalette(palette: ThermalPalette, callBack: CompletionCallback?) {
        // The palette enum is forwarded as is. Mapping it to a command is the controller's job.
        topCameraCore.setThermalPalette(palette, callBack)
    }

    /**
     * 获取当前热成像画面中细节增强值。
     *
     * @param callBack 返回当前热成像画面中细节增强值
     */
    fun getThermalDetailEnhancement(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getThermalDetailEnhancement(callBack)
    }

    /**
     * 设置红外摄像头系统的细节增强。
     *
     * @param value 细节增强值
     * @param callBack 设置完成回调
     */
    fun setThermalDetailEnhancement(value: Int, callBack: CompletionCallback?) {
        topCameraCore.setThermalDetailEnhancement(value, callBack)
    }

    /**
     * 获取当前热成像画面中空域降噪值。
     *
     * @param callBack 返回当前热成像画面中空域降噪值
     */
    fun getThermalAirspaceNoiseReduction(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getThermalAirspaceNoiseReduction(callBack)
    }

    /**
     * 设置红外摄像头系统的空域降噪。
     *
     * @param value 空域降噪值
     * @param callBack 设置完成回调
     */
    fun setThermalAirspaceNoiseReduction(value: Int, callBack: CompletionCallback?) {
        topCameraCore.setThermalAirspaceNoiseReduction(value, callBack)
    }

    /**
     * 获取当前热成像画面中时域降噪值。
     *
     * @param callBack 返回当前热成像画面中时域降噪值
     */
    fun getThermalTimeDomainDenoising(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getThermalTimeDomainDenoising(callBack)
    }

    /**
     * 设置红外摄像头系统的时域降噪。
     *
     * @param value 时域降噪值
     * @param callBack 设置完成回调
     */
    fun setThermalTimeDomainDenoising(value: Int, callBack: CompletionCallback?) {
        topCameraCore.setThermalTimeDomainDenoising(value, callBack)
    }

    /**
     * 获取当前热成像画面中场景模式。
     *
     * @param callBack 返回当前热成像画面中场景模式
     */
    fun getThermalSceneMode(callBack: CompletionCallbackWith<ThermalSceneMode>) {
        topCameraCore.getThermalSceneMode(callBack)
    }

    /**
     * 设置红外摄像头系统的场景模式。
     *
     * @param mode 模式类型
     * @param callBack 设置完成回调
     */
    fun setThermalSceneMode(mode: ThermalSceneMode, callBack: CompletionCallback?) {
        // Scene mode is forwarded like the palette, as an enum value.
        topCameraCore.setThermalSceneMode(mode, callBack)
    }

    /**
     * 获取当前热成像画面中伽马值。
     *
     * @param callBack 返回当前热成像画面中伽马值
     */
    fun getThermalGamma(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getThermalGamma(callBack)
    }

    /**
     * 设置红外摄像头系统的伽马值。
     *
     * @param value 伽马值
     * @param callBack 设置完成回调
     */
    fun setThermalGamma(value: Int, callBack: CompletionCallback?) {
        topCameraCore.setThermalGamma(value, callBack)
    }



    /**
     * 获取热成像相机当前快门时间
     *
     * @param callBack 完成回调
     */
    fun getThermalShutter(callBack: CompletionCallbackWith<Int>) {
        // The shutter time is read and written as a plain Int with no unit conversion in this
        // class.
        topCameraCore.getThermalShutter(callBack)
    }

    /**
     * 设置热成像版本相机快门时间
     *
     * @param time 快门时间
     * @param callBack 完成回调
     */
    fun setThermalShutter(time: Int, callBack: CompletionCallback?) {
        topCameraCore.setThermalShutter(time, callBack)
    }

    /**
     * 获取当前变焦比例。
     *
     * @param callBack 返回当前变焦比例的回调
     */
    fun getZoomRatios(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getZoomRatios(callBack)
    }

    /**
     * 设置变焦镜头移动到指定位置
     *
     * @param value 变焦比例
     * @param callBack 设置完成回调
     */
    fun setZoomRatios(
        value: Int,
        callBack: CompletionCallback?
    ) {
        // Sets an absolute zoom value, while addZoomRatios and subtractZoomRatios below move by a
        // step that the controller chooses.
        topCameraCore.setZoomRatios(value, callBack)
    }

    /**
     * 增加变焦比例
     *
     * @param callBack 设置完成回调
     */
    fun addZoomRatios(callBack: CompletionCallback?) {
        topCameraCore.addZoomRatios(callBack)
    }

    /**
     * 减少变焦比例
     *
     * @param callBack 设置完成回调
     */
    fun subtractZoomRatios(
        callBack: CompletionCallback?
    ) {
        topCameraCore.subtractZoomRatios(callBack)
    }

    /**
     * 获取视频效果配置
     *
     * @param callBack 返回获取到的视频效果配置
     */
    fun getVideoEffectConfig(
        callBack: CompletionCallbackWith<VideoEffectConfig>
    ) {
        // Video effect settings pass through as whole VideoEffectConfig objects, with no merge
        // with the current config here.
        topCameraCore.getVideoEffectConfig(callBack)
    }

    /**
     * 设置视频效果配置
     *
     * @param config 视频效果配置
     * @param callBack 设置完成回调
     */
    fun setVideoEffectConfig(
        config: VideoEffectConfig,
        callBack: CompletionCallback?
    ) {
        topCameraCore.setVideoEffectConfig(config, callBack)
    }

    /**
     * 将云台的偏航和俯仰角度转到指定角度。
     *
     * @param yawAngle 目标偏航角度
     * @param pitchAngle 目标俯仰角度
     */
    fun gotoYawPitch(yawAngle: Float, pitchAngle: Float) {
        // Gimbal position and speed commands take no callback, so callers get no result for them
        // from this class. Any connection check is left to the gimbal core.
        galbedexGimbalControlCore.gotoYawPitch(yawAngle, pitchAngle)
    }

    /**
     * 将云台的偏航角度转到指定角度。
     *
     * @param angle 目标偏航角度
     */
    fun gotoYaw(angle: Float) {
        galbedexGimbalControlCore.gotoYaw(angle)
    }

    /**
     * 将云台的俯仰角度转到指定角度。
     *
     * @param angle 目标俯仰角度
     */
    fun gotoPitch(angle: Float) {
        galbedexGimbalControlCore.gotoPitch(angle)
    }

    /**
     * 设置云台是否持续推送姿态数据。
     *
     * @param enable 开关，true：开启，false：关闭
     */
    fun setPushAttitudeEnable(enable: Boolean) {
        // When pushing is on, pushed attitude data arrives through onReadData and is parsed by the
        // gimbal core.
        galbedexGimbalControlCore.setPushAttitudeEnable(enable)
    }

    /**
     * 将云台的横滚角度转到指定角度。
     *
     * @param angle 目标横滚角度
     */
    fun gotoRoll(angle: Float) {
        // Roll has only a target-angle command here, with no speed-control counterpart.
        galbedexGimbalControlCore.gotoRoll(angle)
    }

    /**
     * 执行云台一键动作。
     *
     * @param a 一键动作类型
     */
    fun akey(a: AKey) {
        // The one-key buttons also call this method, with fixed AKey values.
        galbedexGimbalControlCore.akey(a)
    }

    /**
     * 控制云台的偏航和俯仰速度
     *
     * @param yawSpeed 偏航速度
     * @param pitchSpeed 俯仰速度
     */
    fun controlYawPitch(yawSpeed: Float, pitchSpeed: Float) {
        // Sets rotation speeds rather than target angles. The separate yaw and pitch variants
        // below each drive one axis.
        galbedexGimbalControlCore.controlYawPitch(yawSpeed, pitchSpeed)
    }

    /**
     * 控制云台的偏航速度
     *
     * @param speed 偏航速度
     */
    fun controlYaw(speed: Float) {
        // Also reached from the gimbal button handler's onControlYaw override.
        galbedexGimbalControlCore.controlYaw(speed)
    }

    /**
     * 控制云台的俯仰速度
     *
     * @param speed 俯仰速度
     */
    fun controlPitch(speed: Float) {
        galbedexGimbalControlCore.controlPitch(speed)
    }

    /**
     * 设置云台组装模式
     *
     * @param mode 云台组装模式
     */
    fun setGimbalAssemblyMode(mode: GimbalAssemblyMode) {
        // Assembly mode, control mode, calibration and fine tuning are each forwarded as one enum
        // value to the gimbal core.
        galbedexGimbalControlCore.setGimbalAssemblyMode(mode)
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
     * 执行云台校准
     *
     * @param calibration 云台校准类型
     */
    fun setGimbalCalibration(calibration: GimbalCalibration) {
        galbedexGimbalControlCore.setGimbalCalibration(calibration)
    }

    /**
     * 执行云台微调
     *
     * @param fineTuning 云台微调类型
     */
    fun setGimbalFineTuning(fineTuning: GimbalFineTuning) {
        galbedexGimbalControlCore.setGimbalFineTuning(fineTuning)
    }

    /**
     * 设置遥控器按键控制云台的速度模式
     *
     */
    fun setRCButtonControlSpeedMode(mode: GimbalMoveMode, gear: Float) {
        // These three setters change only state held in gimbalButtonHandler and send nothing to
        // the gimbal. Direct controlYaw calls do not go through the handler, so these settings do
        // not act on them.
        gimbalButtonHandler.setSpeedMode(mode, gear)
    }

    /**
     * 设置遥控器按键控制云台的速度比例
     *
     */
    fun setRCButtonControlSpeedScale(scale: Float) {
        // Assigned directly as a property, with no clamping in this class.
        gimbalButtonHandler.speedScale = scale
    }

    /**
     * 设置遥控器按键控制云台的最低有效速度
     */
    fun setRCButtonControlMinSpeed(speed: Float) {
        // Stored in the gimbal button handler like the speed mode and scale.
        gimbalButtonHandler.setMinSpeed(speed)
    }
}
