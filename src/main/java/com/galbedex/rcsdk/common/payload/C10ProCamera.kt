/*
 * Exposes a camera payload that is driven by text commands. Each public method hands its request
 * to the t31CameraCore client, which writes through this payload's writeData, and bytes arriving
 * in onReadData are decoded to a String and fed back into that client. Video settings are
 * translated field by field between the T31 types used by callers and the aicamera types used by
 * the client. Button events reach cameraButtonHandler after the base class has seen them. A record
 * press toggles between start and stop using isStartRecord, which only the companion result
 * functions change.
 */
package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.aicamera.AtCommandClient
import com.galbedex.rcsdk.aicamera.VideoCodec
import com.galbedex.rcsdk.aicamera.VideoConfig2
import com.galbedex.rcsdk.aicamera.VideoResolution
import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.button.ButtonAction
import com.galbedex.rcsdk.common.button.CameraButtonHandler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.log.Logger

class C10ProCamera(payloadIndexType: PayloadIndexType, pipeline: Pipeline, connectId: String) :
    BasePayload(payloadIndexType, pipeline, connectId) {

    var isDebug: Boolean = false

    private fun printLog(log: String) {
        if (isDebug) {
            Logger.getDefault().logWarn(log)
        }
    }

    /**
     * Client bound to this payload: its connection check and outgoing writes are routed through
     * the payload's own isConnected and writeData, so every command shares the payload's pipeline
     * and connection state. Command strings are encoded with toByteArray, which is UTF-8 in
     * Kotlin.
     */
    private val t31CameraCore = object : AtCommandClient() {
        override fun isConnected(): Boolean {
            return this@C10ProCamera.isConnected()
        }

        override fun writeData(cmd: String) {
            this@C10ProCamera.writeData(cmd.toByteArray())
        }

    }

    /**
     * Translates button events into recording and photo calls. Every path ends in the public
     * methods below, so the same handling applies whether a command comes from a button or from a
     * caller.
     */
    private val cameraButtonHandler = object : CameraButtonHandler() {
        override fun onRecordVideo(callBack: CompletionCallback?) {
            // The toggle reads isStartRecord, which changes only when a companion result function
            // records a success. While a start is still pending the flag is still false, so a
            // second press issues another start rather than a stop.
            if (isStartRecord) {
                stopRecordVideo(callBack)
            } else {
                startRecordVideo(callBack)
            }
        }

        override fun onStartRecordVideo(callBack: CompletionCallback?) {
            startRecordVideo(callBack)
        }

        override fun onStopRecordVideo(callBack: CompletionCallback?) {
            stopRecordVideo(callBack)
        }

        override fun onTakePicture(callBack: CompletionCallback?) {
            takePicture(callBack)
        }
    }

    override fun getPayloadType(): PayloadType {
        return PayloadType.C10PRO_CAMERA
    }

    override fun onHandleButton(
        action: ButtonAction,
        oldValue: Int,
        newValue: Int,
        buttonValues: IntArray,
        callback: CompletionCallback
    ) {
        // The base class handles the event first, and then the camera handler receives the same
        // arguments and callback, so both may act on one press.
        super.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        cameraButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
    }

    override fun onReadData(data: ByteArray) {
        // Incoming bytes are decoded as UTF-8 text, Kotlin's default for String(ByteArray), before
        // the client receives them.
        t31CameraCore.receiveData(String(data))
    }

    /**
     * 获取相机LED状态。
     *
     * @param callback 回调接口，用于处理获取LED状态的结果。
     */
    fun getLED(callback: CompletionCallbackWith<Boolean>) {
        t31CameraCore.getLED(callback)
    }

    /**
     * 获取相机版本信息。
     *
     * @param callback 回调接口，用于返回获取到的版本信息。
     */
    fun getVersion(callback: CompletionCallbackWith<String>) {
        t31CameraCore.getVersion(callback)
    }

    /**
     * 获取视频配置信息。
     *
     * @param callback 回调接口，用于返回获取到的视频配置信息。
     */
    fun getVideoConfig(callback: CompletionCallbackWith<T31VideoConfig>) {
        t31CameraCore.getVideoConfig(object : CompletionCallbackWith<VideoConfig2> {
            override fun onFailure(error: SkyException?) {
                callback.onFailure(error)
            }

            override fun onSuccess(data: VideoConfig2?) {
                // A successful reply without data is reported to the caller as a failure carrying
                // a new ErrorException, so the caller's onSuccess is never called with null.
                if (data == null) {
                    return callback.onFailure(ErrorException())
                }
                // Neither when expression has an else branch, so a constant added to either enum
                // stops this from compiling until it is mapped. UNKNOWN maps to UNKNOWN rather
                // than failing.
                val resolution = when (data.videoResolution) {
                    VideoResolution.UNKNOWN -> T31Resolution.UNKNOWN
                    VideoResolution.VIDEO_320x180 -> T31Resolution.VIDEO_320x180
                    VideoResolution.VIDEO_640x360 -> T31Resolution.VIDEO_640x360
                    VideoResolution.VIDEO_1280x720 -> T31Resolution.VIDEO_1280x720
                }
                val encodingFormat = when (data.codec) {
                    VideoCodec.UNKNOWN -> T31EncodingFormat.UNKNOWN
                    VideoCodec.H264 -> T31EncodingFormat.H264
                    VideoCodec.H265 -> T31EncodingFormat.H265
                }
                // The numeric fields are copied unchanged with no range check; for example, an fps
                // of 30 and a gop of 60 reach T31VideoConfig as 30 and 60.
                val frameRate = data.fps
                val bitrate = data.bitrate
                val gop = data.gop
                val flip = data.flipMode
                val config = T31VideoConfig(
                    resolution,
                    encodingFormat,
                    frameRate,
                    bitrate,
                    gop,
                    flip
                )
                callback.onSuccess(config)
            }
        })
    }

    /**
     * 重启相机系统。
     *
     * @param callback 回调接口，用于处理重启操作的结果。
     */
    fun restart(callback: CompletionCallback?) {
        t31CameraCore.restart(callback)
    }

    /**
     * 设置LED状态。
     *
     * @param led true表示开启LED，false表示关闭LED。
     * @param callback 回调接口，用于处理设置LED状态的结果。
     */
    fun setLED(led: Boolean, callback: CompletionCallback?) {
        t31CameraCore.setLED(led, callback)
    }

    /**
     * 设置相机的网络配置。
     *
     * @param t31NetConfig 包含相机网络配置的对象，即IP地址和网关。
     * @param callback 回调接口，用于处理设置网络配置的结果。
     */
    fun setNetConfig(t31NetConfig: T31NetConfig, callback: CompletionCallback?) {
        // Only ip and gateway are carried over into the client's NetConfig.
        val netConfig =
            com.galbedex.rcsdk.aicamera.NetConfig(t31NetConfig.ip, t31NetConfig.gateway)
        t31CameraCore.setNetConfig(netConfig, callback)
    }

    /**
     * 设置相机系统的时间。
     *
     * @param timestamp 时间戳，表示需要设置的时间。
     * @param callback 回调接口，用于处理设置时间的结果。
     */
    fun setTime(timestamp: Long, callback: CompletionCallback?) {
        t31CameraCore.setTime(timestamp, callback)
    }

    /**
     * 设置视频配置。
     *
     * @param t31VideoConfig 包含视频配置信息的对象，例如编码格式、分辨率等。
     * @param callback 回调接口，用于处理设置视频配置的结果。
     */
    fun setVideoConfig(t31VideoConfig: T31VideoConfig, callback: CompletionCallback?) {
        // This is the inverse of the mapping in getVideoConfig, and the constructor arguments are
        // in the same order, so a config that is read and then written back reaches the client
        // with the same values.
        val resolution = when (t31VideoConfig.resolution) {
            T31Resolution.UNKNOWN -> VideoResolution.UNKNOWN
            T31Resolution.VIDEO_320x180 -> VideoResolution.VIDEO_320x180
            T31Resolution.VIDEO_640x360 -> VideoResolution.VIDEO_640x360
            T31Resolution.VIDEO_1280x720 -> VideoResolution.VIDEO_1280x720
        }
        val encodingFormat = when (t31VideoConfig.encodingFormat) {
            T31EncodingFormat.UNKNOWN -> VideoCodec.UNKNOWN
            T31EncodingFormat.H264 -> VideoCodec.H264
            T31EncodingFormat.H265 -> VideoCodec.H265
        }
        val frameRate = t31VideoConfig.frameRate
        val bitrate = t31VideoConfig.bitrate
        val gop = t31VideoConfig.gop
        val flip = t31VideoConfig.flip
        val videoConfig = VideoConfig2(
            resolution,
            encodingFormat,
            frameRate,
            bitrate,
            gop,
            flip
        )
        t31CameraCore.setVideoConfig(videoConfig, callback)
    }

    /**
     * 开始录制视频。
     *
     * @param callback 回调接口，用于处理开始录制视频的结果。
     */
    fun startRecordVideo(callback: CompletionCallback?) {
        // The caller's callback is wrapped in PayloadCompletionCallback with this payload and mode
        // 0, while stopRecordVideo uses mode 1. isStartRecord changes only through
        // forwardCommandResult and forwardSettingResult below.
        t31CameraCore.startRecordVideo(PayloadCompletionCallback(this, callback, 0))
    }

    /**
     * 结束录制视频。
     *
     * @param callback 回调接口，用于处理停止录制视频的结果。
     */
    fun stopRecordVideo(callback: CompletionCallback?) {
        t31CameraCore.stopRecordVideo(PayloadCompletionCallback(this, callback, 1))
    }

    /**
     * 拍照。
     *
     * @param callback 回调接口，用于处理拍照操作的结果。
     */
    fun takePicture(callback: CompletionCallback?) {
        // The callback goes to the client unwrapped, so taking a picture never touches
        // isStartRecord.
        t31CameraCore.takePicture(callback)
    }

    /**
     * Recording flag read by the record-toggle button. It is false at construction, so the first
     * toggle press always starts recording.
     */
    private var isStartRecord: Boolean = false

    companion object {
        /** Result of startRecordVideo (PayloadCompletionCallback mode 0). */
        @JvmStatic
        fun forwardCommandResult(camera: C10ProCamera, callback: CompletionCallback?, error: SkyException?) {
            // A failed start leaves the flag as it was, and the caller's callback, if one was
            // given, receives the same error either way.
            if (error == null) {
                camera.isStartRecord = true
            }
            callback?.onResult(error)
        }

        /** Result of stopRecordVideo (PayloadCompletionCallback mode 1). */
        @JvmStatic
        fun forwardSettingResult(camera: C10ProCamera, callback: CompletionCallback?, error: SkyException?) {
            // The flag is cleared only on success, so after a failed stop the next toggle press
            // tries to stop again.
            if (error == null) {
                camera.isStartRecord = false
            }
            callback?.onResult(error)
        }
    }
}
