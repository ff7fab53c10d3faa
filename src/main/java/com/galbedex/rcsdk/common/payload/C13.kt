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
 * Payload that drives a gimbal and a camera over one connection: gimbal calls go to
 * galbedexGimbalControlCore, camera calls go to topCameraCore, and both cores share this payload's
 * connection state and write path.
 */
class C13(
    payloadIndexType: PayloadIndexType,
    pipeline: Pipeline,
    connectId: String
) : BasePayload(
    payloadIndexType,
    pipeline,
    connectId
) {

    /**
     * Gimbal - related button handlers
     */
    private val gimbalButtonHandler = object : GimbalButtonHandler() {
        override fun onControlPitch(speed: Float) {
            controlPitch(speed)
        }

        override fun onControlYaw(speed: Float) {
            controlYaw(speed)
        }

        override fun onAkeyMid() {
            akey(AKey.MID)
        }

        override fun onAkeyDown() {
            akey(AKey.DOWN)
        }

        override fun onAkeyTop() {
            akey(AKey.TOP)
        }
    }

    /**
     * Camera-related button handlers
     */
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
            // The button toggles recording, so the current state is read first; recording stops
            // when the state is true and starts for false or null.
            getRecordVideoState(object : CompletionCallbackWith<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    if (result == true) {
                        stopRecordVideo(callBack)
                    } else {
                        startRecordVideo(callBack)
                    }
                }

                // A failed state query reports the error to the caller and neither starts nor
                // stops recording.
                override fun onFailure(e: SkyException?) {
                    callBack?.onResult(e)
                }
            })
        }
    }

    /**
     * Gimbal control interface
     */
    private val galbedexGimbalControlCore = object : GalbedexGimbalControlCore() {
        // Both cores are anonymous subclasses that delegate connection checks and writes to this
        // payload, so a new core must override the same two members to reach the link.
        override fun isConnected(): Boolean {
            return this@C13.isConnected()
        }

        override fun writeData(cmd: String) {
            // Commands are built as strings and encoded with the platform default charset (UTF-8
            // on Android) before writing.
            this@C13.writeData(cmd.toByteArray())
        }
    }

    /**
     * Camera interface
     */
    private val topCameraCore = object : CameraController() {
        override fun isConnected(): Boolean {
            return this@C13.isConnected()
        }

        override fun writeData(cmd: String) {
            this@C13.writeData(cmd.toByteArray())
        }
    }

    /**
     * This returns PayloadType.C12, not a C13 value, so code that branches on payload type treats
     * this payload the same as C12.
     */
    override fun getPayloadType(): PayloadType =
        PayloadType.C12

    override fun onHandleButton(
        action: ButtonAction,
        oldValue: Int,
        newValue: Int,
        buttonValues: IntArray,
        callback: CompletionCallback
    ) {
        // The base handling runs before the gimbal and camera handlers, and both handlers then
        // receive the same button event.
        super.onHandleButton(action, oldValue, newValue, buttonValues, callback)

        gimbalButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        cameraButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
    }

    override fun onReadData(data: ByteArray) {
        // Every incoming chunk goes to both cores, the gimbal core as raw bytes and the camera
        // core decoded to a String, so each core has to ignore data that is not its own.
        galbedexGimbalControlCore.receiveData(data)
        // String(data) decodes with the default charset, and bytes that are not valid in it are
        // replaced, so the camera core only gets text that decodes cleanly.
        topCameraCore.receiveData(String(data))
    }

    /**
     * Get the gimbal model
     */
    fun getModel(callBack: CompletionCallbackWith<String>) {
        galbedexGimbalControlCore.getModel(callBack)
    }

    /**
     * Get the gimbal version
     */
    fun getGimbalVersion(callBack: CompletionCallbackWith<String>) {
        galbedexGimbalControlCore.getVersion(callBack)
    }

    /**
     * Gimbal assembly mode switch
     */
    fun setGimbalAssemblyMode(mode: GimbalAssemblyMode) {
        galbedexGimbalControlCore.setGimbalAssemblyMode(mode)
    }

    /**
     * Command the gimbal to a specified yaw and pitch angle.
     *
     * @param yawAngle   yaw angle
     * @param pitchAngle pitch angle
     */
    fun gotoYawPitch(yawAngle: Float, pitchAngle: Float) {
        galbedexGimbalControlCore.gotoYawPitch(yawAngle, pitchAngle)
    }

    /**
     * Command the continuous rotation of the yaw and pitch motors.
     *
     * @param yawSpeed   Yaw speed value
     * @param pitchSpeed Pitch speed value
     */
    fun controlYawPitch(yawSpeed: Float, pitchSpeed: Float) {
        galbedexGimbalControlCore.controlYawPitch(yawSpeed, pitchSpeed)
    }

    /**
     * Send the target pitch angle to the gimbal.
     *
     * @param angle : pitch angle
     */
    fun gotoPitch(angle: Float) {
        galbedexGimbalControlCore.gotoPitch(angle)
    }

    /**
     * Send the Yaw-axis rotation speed to the gimbal.
     *
     * @param speed : Yaw speed value
     */
    fun controlYaw(speed: Float) {
        galbedexGimbalControlCore.controlYaw(speed)
    }

    /**
     * Send the Pitch-axis rotation speed to the gimbal.
     *
     * @param speed : Pitch speed value
     */
    fun controlPitch(speed: Float) {
        galbedexGimbalControlCore.controlPitch(speed)
    }

    /**
     * Send the target roll angle to the gimbal.
     *
     * @param angle : roll angle
     */
    fun gotoRoll(angle: Float) {
        galbedexGimbalControlCore.gotoRoll(angle)
    }

    /**
     * Enable or disable pushing of real-time attitude data from the gimbal.
     */
    fun setPushAttitudeEnable(enable: Boolean) {
        galbedexGimbalControlCore.setPushAttitudeEnable(enable)
    }

    /**
     * Execute the gimbal mode switch for the given AKey position.
     *
     * @param a AKey button value
     */
    fun akey(a: AKey) {
        galbedexGimbalControlCore.akey(a)
    }

    /**
     * Set the minimum speed for gimbal control via the remote control buttons.
     *
     * @param speed Minimum speed
     */
    fun setRCButtonControlMinSpeed(speed: Float) {
        // Min speed, speed mode and speed scale change only how button input is turned into
        // speeds; direct calls to controlYaw and controlPitch skip these settings.
        gimbalButtonHandler.setMinSpeed(speed)
    }

    /**
     * Set the speed mode for gimbal control via the remote control buttons.
     *
     * @param mode Control mode
     * @param gear Speed gear
     */
    fun setRCButtonControlSpeedMode(mode: GimbalMoveMode, gear: Float) {
        gimbalButtonHandler.setSpeedMode(mode, gear)
    }

    /**
     * Set the speed scale for gimbal control via the remote control buttons.
     *
     * @param scale: Control sensitivity
     */
    fun setRCButtonControlSpeedScale(scale: Float) {
        gimbalButtonHandler.speedScale = scale
    }

    /**
     * Calibrate the gimbal.
     *
     * @param calibration Calibration item
     */
    fun setGimbalCalibration(calibration: GimbalCalibration) {
        galbedexGimbalControlCore.setGimbalCalibration(calibration)
    }

    /**
     * Use this interface to fine-tune the gimbal.
     *
     * @param fineTuning Fine-tuning items
     */
    fun setGimbalFineTuning(fineTuning: GimbalFineTuning) {
        galbedexGimbalControlCore.setGimbalFineTuning(fineTuning)
    }

    /**
     * Gimbal control mode setting.
     *
     * @param mode Gimbal control mode setting items
     */
    fun setGimbalControlMode(mode: GimbalControlMode) {
        galbedexGimbalControlCore.setGimbalControlMode(mode)
    }

    /**
     * Set the camera resolution.
     *
     * @param resolution Resolution
     */
    fun setResolution(resolution: Resolution, callBack: CompletionCallback?) {
        topCameraCore.setResolution(resolution, callBack)
    }

    /**
     * Get the image resolution.
     */
    fun getResolution(callBack: CompletionCallbackWith<Resolution>) {
        topCameraCore.getResolution(callBack)
    }

    /**
     * Get the memory card capacity.
     */
    fun getSDCardCapacity(callBack: CompletionCallbackWith<SDCardCapacity>) {
        topCameraCore.getSDCardCapacity(callBack)
    }

    /**
     * Get the camera model.
     */
    fun getCameraModel(callBack: CompletionCallbackWith<String>) {
        // This wraps the callback and passes result and error through unchanged, so it behaves the
        // same as passing callBack directly.
        topCameraCore.getCameraModel(object : CompletionCallbackWith<String> {
            override fun onSuccess(result: String?) {
                callBack.onSuccess(result)
            }

            override fun onFailure(e: SkyException?) {
                callBack.onFailure(e)
            }
        })
    }

    /**
     * Get the camera version.
     */
    fun getCameraVersion(callBack: CompletionCallbackWith<String>) {
        topCameraCore.getCameraVersion(callBack)
    }

    /**
     * Set the IP.
     *
     * @param ip IP address
     */
    fun setIP(ip: String, callBack: CompletionCallback?) {
        topCameraCore.setIP(ip, callBack)
    }

    /**
     * Get the current IP
     */
    fun getIP(callBack: CompletionCallbackWith<String>) {
        topCameraCore.getIP(callBack)
    }

    /**
     * Set the gateway.
     *
     * @param gateway Gateway
     */
    fun setGateway(gateway: String, callBack: CompletionCallback?) {
        topCameraCore.setGateway(gateway, callBack)
    }

    /**
     * Get the gateway.
     */
    fun getGateway(callBack: CompletionCallbackWith<String>) {
        topCameraCore.getGateway(callBack)
    }

    /**
     * Apply the pot-lid effect correction.
     */
    fun setCorrectionOfPotLidEffect(callBack: CompletionCallback?) {
        // The fixed config (false, false, true) also clears the first two ExtConfig fields, so led
        // and osd come back false whatever they were before.
        topCameraCore.setExtConfig(ExtConfig(false, false, true), callBack)
    }

    /**
     * Set OSD information.
     */
    fun setOSD(boolean: Boolean, callBack: CompletionCallback?) {
        // Read-modify-write: the current ExtConfig is fetched so that led keeps its value, osd is
        // replaced, and the third field is always written false.
        topCameraCore.getExtConfig(object : CompletionCallbackWith<ExtConfig> {
            override fun onSuccess(extConfig: ExtConfig?) {
                // A successful read that gives a null config throws NullPointerException here, and
                // callBack is then never called.
                topCameraCore.setExtConfig(ExtConfig(extConfig!!.led, boolean, false), callBack)
            }

            override fun onFailure(e: SkyException?) {
                callBack?.onResult(e)
            }
        })
    }

    /**
     * Get the OSD information status.
     */
    fun getOSD(callBack: CompletionCallbackWith<Boolean>) {
        topCameraCore.getExtConfig(object : CompletionCallbackWith<ExtConfig> {
            override fun onSuccess(extConfig: ExtConfig?) {
                // A null config is reported as OSD off, not as a failure.
                callBack.onSuccess(extConfig != null && extConfig.osd)
            }

            override fun onFailure(e: SkyException?) {
                callBack.onFailure(e)
            }
        })
    }

    /**
     * Set the time.
     */
    fun setTime(time: Long, callBack: CompletionCallback?) {
        topCameraCore.setTime(time, callBack)
    }


    /**
     * Take a photo.
     */
    fun takePicture(callBack: CompletionCallback?) {
        topCameraCore.takePicture(callBack)
    }

    /**
     * Start recording video.
     */
    fun startRecordVideo(callBack: CompletionCallback?) {
        topCameraCore.startRecordVideo(callBack)
    }

    /**
     * Stop video recording.
     */
    fun stopRecordVideo(callBack: CompletionCallback?) {
        topCameraCore.stopRecordVideo(callBack)
    }

    /**
     * Get the video recording status.
     */
    fun getRecordVideoState(callBack: CompletionCallbackWith<Boolean>) {
        topCameraCore.getRecordVideoState(callBack)
    }

    /**
     * Increase the zoom ratio.
     */
    fun addZoomRatios(callBack: CompletionCallback?) {
        topCameraCore.addZoomRatios(callBack)
    }

    /**
     * Decrease the zoom ratio.
     */
    fun subtractZoomRatios(callBack: CompletionCallback?) {
        topCameraCore.subtractZoomRatios(callBack)
    }

    /**
     * Set the zoom ratio.
     */
    fun setZoomRatios(value: Int, callBack: CompletionCallback?) {
        topCameraCore.setZoomRatios(value, callBack)
    }

    /**
     * Get the zoom ratio.
     */
    fun getZoomRatios(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getZoomRatios(callBack)
    }

    /**
     * Restart the camera.
     */
    fun reboot(callBack: CompletionCallback?) {
        // reboot and reset both send the same reset command to the camera.
        topCameraCore.reset(callBack)
    }

    /**
     * Reset the camera.
     */
    fun reset(callBack: CompletionCallback?) {
        topCameraCore.reset(callBack)
    }


    /**
     * Set the color temperature mode for thermal imaging.
     *
     * @param palette Color temperature mode
     */
    fun setThermalPalette(palette: ThermalPalette, callBack: CompletionCallback?) {
        topCameraCore.setThermalPalette(palette, callBack)
    }

    /**
     * Get the current color temperature mode for thermal imaging.
     */
    fun getThermalPalette(callBack: CompletionCallbackWith<ThermalPalette>) {
        topCameraCore.getThermalPalette(callBack)
    }

    /**
     * Set the scene mode for thermal imaging.
     */
    fun setThermalSceneMode(mode: ThermalSceneMode, callBack: CompletionCallback?) {
        topCameraCore.setThermalSceneMode(mode, callBack)
    }

    /**
     * Get the scene mode for thermal imaging.
     */
    fun getThermalSceneMode(callBack: CompletionCallbackWith<ThermalSceneMode>) {
        topCameraCore.getThermalSceneMode(callBack)
    }

    /**
     * Set the time-domain noise reduction for thermal imaging.
     */
    fun setThermalTimeDomainDenoising(value: Int, callBack: CompletionCallback?) {
        topCameraCore.setThermalTimeDomainDenoising(value, callBack)
    }

    /**
     * Get the time-domain noise reduction for thermal imaging.
     */
    fun getThermalTimeDomainDenoising(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getThermalTimeDomainDenoising(callBack)
    }

    /**
     * Set the airspace noise reduction for thermal imaging.
     */
    fun setThermalAirspaceNoiseReduction(value: Int, callBack: CompletionCallback?) {
        topCameraCore.setThermalAirspaceNoiseReduction(value, callBack)
    }

    /**
     * Get the airspace noise reduction for thermal imaging.
     */
    fun getThermalAirspaceNoiseReduction(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getThermalAirspaceNoiseReduction(callBack)
    }

    /**
     * Set the contrast ratio for thermal imaging.
     */
    fun setThermalContrastRatio(value: Int, callBack: CompletionCallback?) {
        topCameraCore.setThermalContrastRatio(value, callBack)
    }

    /**
     * Get the contrast ratio for thermal imaging.
     */
    fun getThermalContrastRatio(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getThermalContrastRatio(callBack)
    }

    /**
     * Set the detail enhancement for thermal imaging.
     */
    fun setThermalDetailEnhancement(value: Int, callBack: CompletionCallback?) {
        topCameraCore.setThermalDetailEnhancement(value, callBack)
    }

    /**
     * Get the detail enhancement for thermal imaging.
     */
    fun getThermalDetailEnhancement(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getThermalDetailEnhancement(callBack)
    }

    /**
     * Set the brightness for thermal imaging.
     */
    fun setThermalBrightness(value: Int, callBack: CompletionCallback?) {
        topCameraCore.setThermalBrightness(value, callBack)
    }

    /**
     * Get the brightness for thermal imaging.
     */
    fun getThermalBrightness(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getThermalBrightness(callBack)
    }

    /**
     * Set the gamma value for thermal imaging.
     */
    fun setThermalGamma(value: Int, callBack: CompletionCallback?) {
        topCameraCore.setThermalGamma(value, callBack)
    }

    /**
     * Get the gamma value for thermal imaging.
     */
    fun getThermalGamma(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getThermalGamma(callBack)
    }

    /**
     * Set the shutter for thermal imaging.
     *
     * @param time Shutter time
     */
    fun setThermalShutter(time: Int, callBack: CompletionCallback?) {
        topCameraCore.setThermalShutter(time, callBack)
    }

    /**
     * Get the shutter for thermal imaging.
     */
    fun getThermalShutter(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getThermalShutter(callBack)
    }

    /**
     * Set the video effect configuration.
     *
     * @param config Video effect configuration
     */
    fun setVideoEffectConfig(config: VideoEffectConfig, callBack: CompletionCallback?) {
        topCameraCore.setVideoEffectConfig(config, callBack)
    }

    /**
     * Get the video effect configuration.
     */
    fun getVideoEffectConfig(callBack: CompletionCallbackWith<VideoEffectConfig>) {
        topCameraCore.getVideoEffectConfig(callBack)
    }

    /**
     * Set the video output format.
     */
    fun setVideoConfig(config: VideoConfig, callBack: CompletionCallback?) {
        topCameraCore.setVideoConfig(config, callBack)
    }

    /**
     * Get the video output format.
     */
    fun getVideoConfig(callBack: CompletionCallbackWith<VideoConfig>) {
        topCameraCore.getVideoConfig(callBack)
    }

    /**
     * Get the measured ranging distance.
     */
    fun getRanging(callBack: CompletionCallbackWith<Int>) {
        topCameraCore.getRanging(callBack)
    }
}
