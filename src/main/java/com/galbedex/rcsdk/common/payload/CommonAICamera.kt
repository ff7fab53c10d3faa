/*
 * Connects an AI camera payload to the SDK. Bytes read from the link go into an AiCamController,
 * which sends its commands back through this payload's writeData. The controller's decoded
 * precise-landing and tracking messages are posted as one dispatcher task per registered listener.
 * Most ISP setters read the full SKYAIISPParameter, change one or two fields and write the whole
 * object back, so the other fields keep the camera's current values. Targeting, metering and
 * reset-frame calls go straight to the controller.
 */
package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.aicamera.AiCamController
import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.internal.payload.SKYAIISPParameter
import com.galbedex.rcsdk.internal.payload.SKYAIMeteringParameter
import java.util.Collections

class CommonAICamera(
    payloadIndexType: PayloadIndexType,
    pipeline: Pipeline,
    connectId: String
) : BasePayload(payloadIndexType, pipeline, connectId) {
    /**
     * Reports COMMONAI so callers can tell this payload from other payload kinds.
     */
    override fun getPayloadType(): PayloadType =
        PayloadType.COMMONAI

    /**
     * The controller takes its connection state and its byte output from this payload, so every
     * command it builds goes out through this payload's writeData.
     */
    internal val skyAiCamera: AiCamController = object : AiCamController() {
        override fun isConnected(): Boolean = this@CommonAICamera.isConnected()
        override fun writeData(cmd: ByteArray) = this@CommonAICamera.writeData(cmd)
    }.apply {
        // A single listener is installed on the controller. It fans each decoded message out to
        // the listeners in listenerList, and each delivery runs as a task on the shared
        // TaskDispatcher instead of being called directly.
        onSkyAiCamMsgListener = (object : SkyAiCamMsgListener {

            override fun onSkyAiCamPreciseLanding(
                dataCmd: Int,
                num: Int,
                area1_x: Int,
                area1_y: Int,
                yaw1: Int,
                area2_x: Int,
                area2_y: Int,
                yaw2: Int,
                area3_x: Int,
                area3_y: Int,
                yaw3: Int,
                area4_x: Int,
                area4_y: Int,
                yaw4: Int
            ) {
                val dispatcher = TaskDispatcher.instance
                // Iterating a Collections.synchronizedList needs a manual lock on the list itself.
                // Without it, a concurrent add or remove could throw
                // ConcurrentModificationException during forEach.
                synchronized(listenerList) {
                    listenerList.forEach {
                        // Builds one PayloadAiCamTask per listener, passing all four area/yaw
                        // groups and the count as received, with no filtering.
                        dispatcher.post(PayloadAiCamTask(it, dataCmd, num, area1_x, area1_y, yaw1, area2_x, area2_y, yaw2, area3_x, area3_y, yaw3, area4_x, area4_y, yaw4, 1))
                    }
                }

            }

            override fun onSkyAiCamTarget(
                flag: TrackStatus, videoType: VideoStreamType, qua: Int,
                x0: Int, y0: Int, x1: Int, y1: Int, gimbalRow: Int, gimbalPitch: Int,
                gimbalYaw: Int, rawX0: Int, rawY0: Int, rawX1: Int, rawY1: Int, telemeter: Int
            ) {
                val dispatcher = TaskDispatcher.instance
                synchronized(listenerList) {
                    // Posts one PayloadTrackTask per listener with the tracking status, the box
                    // corners, the gimbal angles, the raw corners and the telemeter value, all as
                    // received.
                    listenerList.forEach {
                        dispatcher.post(PayloadTrackTask(it, flag, videoType, qua, x0, y0, x1, y1, gimbalRow, gimbalPitch, gimbalYaw, rawX0, rawY0, rawX1, rawY1, telemeter, 1))
                    }
                }
            }
        })
    }

    /**
     * Hands raw payload bytes to the controller for parsing. Any decoded landing or tracking
     * message comes back through the listener installed above.
     */
    override fun onReadData(data: ByteArray) {
        skyAiCamera.receiveData(data)
    }

    /**
     * Listeners registered by callers. Every message is copied to all of them through the
     * dispatcher.
     */
    private val listenerList = Collections.synchronizedList(mutableListOf<SkyAiCamMsgListener>())

    /**
     * A listener that is already in the list, judged by equals, is not added again, so it receives
     * each message only once.
     */
    fun addOnSkyAiCamMsgListener(onSkyAiCamMsgListener: SkyAiCamMsgListener) {
        if (listenerList.contains(onSkyAiCamMsgListener)) {
            return
        }
        listenerList.add(onSkyAiCamMsgListener)
    }

    fun removeOnSkyAiCamMsgListener(onSkyAiCamMsgListener: SkyAiCamMsgListener) {
        // Removing a listener that was never added has no effect.
        listenerList.remove(onSkyAiCamMsgListener)
    }


    fun setTarget(
        videoType: VideoStreamType,
        x0: Int,
        y0: Int,
        x1: Int,
        y1: Int,
        callback: CompletionCallback?
    ) {
        // Passes the stream type as its value field and the box corners without changing them.
        skyAiCamera.setTarget(videoType.value, x0, y0, x1, y1, callback)
    }

    fun stopTracking(callback: CompletionCallback?) {
        skyAiCamera.stopTracking(callback)
    }

    /**
     * Combines the two ISP flags into one status. BLC takes priority, so if enableBLC and
     * enableBMB are both true the result is BLC, and NONE is returned only when both are false.
     */
    fun getEnableVideoBLCOrBMB(callback: CompletionCallbackWith<VideoBLCBMBStatus>) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onFailure(e: SkyException) {
                callback.onFailure(e)
            }

            override fun onSuccess(result: SKYAIISPParameter) {
                when {
                    (result.enableBLC) -> {
                        callback.onSuccess(VideoBLCBMBStatus.BLC)
                    }

                    (result.enableBMB) -> {
                        callback.onSuccess(VideoBLCBMBStatus.BMB)
                    }

                    else -> {
                        callback.onSuccess(VideoBLCBMBStatus.NONE)
                    }
                }
            }
        })
    }

    /**
     * Sets the two flags so that at most one of them is on. NONE clears both. If the initial read
     * fails, the error goes to callback and nothing is written.
     */
    fun setEnableVideoBLCOrBMB(
        status: VideoBLCBMBStatus,
        callback: CompletionCallback?
    ) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onFailure(e: SkyException) {
                callback?.onResult(e)
            }

            override fun onSuccess(result: SKYAIISPParameter) {
                when (status) {
                    VideoBLCBMBStatus.BLC -> {
                        result.enableBLC = true
                        result.enableBMB = false
                    }

                    VideoBLCBMBStatus.BMB -> {
                        result.enableBLC = false
                        result.enableBMB = true
                    }

                    else -> {
                        result.enableBLC = false
                        result.enableBMB = false
                    }
                }
                // Sends back the whole object that was just read, so only the two flags differ
                // from the camera's current ISP settings.
                skyAiCamera.setISPParameter(result, callback)
            }
        })
    }

    fun getMeteringParameter(callBack: CompletionCallbackWith<SKYAIMeteringParameter>) {
        // Passes straight through with no read-modify-write; the caller supplies or receives the
        // whole metering object.
        skyAiCamera.getMeteringParameter(callBack)
    }

    fun setMeteringParameter(metering: SKYAIMeteringParameter, callback: CompletionCallback?) {
        skyAiCamera.setMeteringParameter(metering, callback)
    }

    /**
     * Reads the full ISP parameter set and reports only enableDC.
     */
    fun getEnableDistortionCorrection(callback: CompletionCallbackWith<Boolean>) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onFailure(e: SkyException) {
                callback.onFailure(e)
            }

            override fun onSuccess(result: SKYAIISPParameter) {
                callback.onSuccess(result.enableDC)
            }
        })
    }

    /**
     * Changes only enableDC. The other ISP fields are sent back exactly as they were read.
     */
    fun setEnableDistortionCorrection(
        enable: Boolean,
        callback: CompletionCallback?
    ) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onFailure(e: SkyException) {
                callback?.onResult(e)
            }

            override fun onSuccess(result: SKYAIISPParameter) {
                result.enableDC = enable
                skyAiCamera.setISPParameter(result, callback)
            }
        })
    }

    /**
     * Returns strengthDC as read, with no range check or conversion.
     */
    fun getDistortionCorrection(callback: CompletionCallbackWith<Int>) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onFailure(e: SkyException) {
                callback.onFailure(e)
            }

            override fun onSuccess(result: SKYAIISPParameter) {
                callback.onSuccess(result.strengthDC)
            }
        })
    }

    /**
     * Writes strength without checking its range, keeping all other ISP fields as read.
     */
    fun setDistortionCorrection(
        strength: Int,
        callback: CompletionCallback?
    ) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onFailure(e: SkyException) {
                callback?.onResult(e)
            }

            override fun onSuccess(result: SKYAIISPParameter) {
                result.strengthDC = strength
                skyAiCamera.setISPParameter(result, callback)
            }
        })
    }

    /**
     * Returns strengthBMB as read, with no conversion.
     */
    fun getVideoBMB(callback: CompletionCallbackWith<Int>) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onFailure(e: SkyException) {
                callback.onFailure(e)
            }

            override fun onSuccess(result: SKYAIISPParameter) {
                callback.onSuccess(result.strengthBMB)
            }
        })
    }

    /**
     * Changes only strengthBMB, through the same read-then-write sequence.
     */
    fun setVideoBMB(
        strength: Int,
        callback: CompletionCallback?
    ) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onFailure(e: SkyException) {
                callback?.onResult(e)
            }

            override fun onSuccess(result: SKYAIISPParameter) {
                result.strengthBMB = strength
                skyAiCamera.setISPParameter(result, callback)
            }
        })
    }

    /**
     * Converts the raw areaBLC through VideoBLC.Area.valueOf and pairs it with strengthBLC.
     * setVideoBLC stores area.value, which is the form read back here.
     */
    fun getVideoBLC(callback: CompletionCallbackWith<VideoBLC>) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onFailure(e: SkyException) {
                callback.onFailure(e)
            }

            override fun onSuccess(result: SKYAIISPParameter) {
                callback.onSuccess(
                    VideoBLC(
                        VideoBLC.Area.valueOf(result.areaBLC),
                        result.strengthBLC
                    )
                )
            }
        })
    }

    /**
     * Updates area and strength together in a single write, so a failed read leaves both
     * unchanged.
     */
    fun setVideoBLC(
        videoBLC: VideoBLC,
        callback: CompletionCallback?
    ) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onFailure(e: SkyException) {
                callback?.onResult(e)
            }

            override fun onSuccess(result: SKYAIISPParameter) {
                result.areaBLC = videoBLC.area.value
                result.strengthBLC = videoBLC.strength
                skyAiCamera.setISPParameter(result, callback)
            }
        })
    }

    /**
     * Sends the caller's object as given, without reading first, so every field in it replaces the
     * camera's current value.
     */
    fun setISPParameter(ispParam: SKYAIISPParameter, callback: CompletionCallback?) {
        skyAiCamera.setISPParameter(ispParam, callback)
    }

    fun getResetTargetFrame(callBack: CompletionCallbackWith<Int>) {
        // Passes straight through to the controller; the frame value is returned unchanged.
        skyAiCamera.getResetTargetFrame(callBack)
    }

    /**
     * Passes frame through with no range check.
     */
    fun setResetTargetFrame(frame:Int,callback: CompletionCallback?) {
        skyAiCamera.setResetTargetFrame(frame, callback)
    }
}
