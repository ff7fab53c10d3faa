/*
 * Wraps an AI camera payload so that camera commands and replies travel over this payload's own
 * link. An anonymous AiCamController sends its commands through writeData and checks isConnected,
 * and onReadData passes every incoming byte array to that controller for parsing. Parsed camera
 * messages go to the C12AIMsgListener installed at construction, which forwards them to the
 * listeners in listenerList. The ISP getters read the full SKYAIISPParameter and return one field
 * or a value derived from it. Most ISP setters read the full set, change only the requested fields
 * and write the whole set back, so the other fields keep the camera's current values.
 */
package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.aicamera.AiCamController
import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.internal.payload.SKYAIISPParameter
import java.util.ArrayList
import java.util.Collections

class C12AI internal constructor(
    payloadIndexType: PayloadIndexType,
    pipeline: Pipeline,
    connectId: String
) : BasePayload(payloadIndexType, pipeline, connectId) {

    /**
     * Connects the controller to this payload: the commands it builds are sent through the
     * payload's writeData, and its connection check uses the payload's isConnected.
     */
    private val skyAiCamera: AiCamController = object : AiCamController() {
        override fun isConnected(): Boolean {
            return this@C12AI.isConnected()
        }

        override fun writeData(cmd: ByteArray) {
            this@C12AI.writeData(cmd)
        }

    }

    /**
     * Wrapped with Collections.synchronizedList so that single add, remove and contains calls each
     * take the list lock. Iterating the list still needs an explicit lock on it, as
     * C12AIMsgListener does.
     */
    internal val listenerList = Collections.synchronizedList(ArrayList<SkyAiCamMsgListener>())

    /**
     * Runs once per instance. Without this step, messages parsed by skyAiCamera would never reach
     * listenerList.
     */
    init {
        skyAiCamera.onSkyAiCamMsgListener = C12AIMsgListener(this)
    }

    /**
     * The payload does no parsing itself. The bytes go straight to the controller, which may then
     * call the installed listener.
     */
    override fun onReadData(data: ByteArray) {

        skyAiCamera.receiveData(data)
    }

    override fun getPayloadType() = PayloadType.C12AI

    /**
     * 添加云台相机信息监听器
     * @param onSkyAiCamMsgListener
     */
    fun addOnSkyAiCamMsgListener(onSkyAiCamMsgListener: SkyAiCamMsgListener) {

        // A listener that is already registered is ignored, so each registered listener receives
        // one task per message.
        if (listenerList.contains(onSkyAiCamMsgListener)) {
            return
        }

        listenerList.add(onSkyAiCamMsgListener)
    }

    /**
     * 移除指定云台相机信息监听器
     * @param onSkyAiCamMsgListener
     */
    fun removeOnSkyAiCamMsgListener(onSkyAiCamMsgListener: SkyAiCamMsgListener) {

        // Removing a listener that was never added changes nothing.
        listenerList.remove(onSkyAiCamMsgListener)
    }

    /**
     * 设置设备目标帧
     * @param frame
     * @param callback
     */
    fun setResetTargetFrame(frame: Int, callback: CompletionCallback?) {
        skyAiCamera.setResetTargetFrame(frame, callback)
    }

    /**
     * 设备目标帧
     * @param callBack
     */
    fun getResetTargetFrame(callBack: CompletionCallbackWith<Int>) {
        skyAiCamera.getResetTargetFrame(callBack = callBack)
    }

    /**
     * Each call fetches a fresh ISP parameter set and returns only strengthDC from it. A failed
     * read is passed on unchanged.
     */
    fun getDistortionCorrection(callback: CompletionCallbackWith<Int>) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onSuccess(result: SKYAIISPParameter) {
                callback.onSuccess(result.strengthDC)
            }

            override fun onFailure(error: SkyException) {
                callback.onFailure(error)
            }

        })
    }

    fun getEnableDistortionCorrection(callback: CompletionCallbackWith<Boolean>) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onSuccess(result: SKYAIISPParameter) {
                callback.onSuccess(result.enableDC)
            }

            override fun onFailure(error: SkyException) {
                callback.onFailure(error)
            }

        })
    }

    /**
     * BLC takes priority when the device reports both flags. For example, enableBLC=true and
     * enableBMB=true yields BLC, and both false yields NONE.
     */
    fun getEnableVideoBLCOrBMB(callback: CompletionCallbackWith<VideoBLCBMBStatus>) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onSuccess(result: SKYAIISPParameter) {
                if (result.enableBLC) {
                    callback.onSuccess(VideoBLCBMBStatus.BLC)
                } else if (result.enableBMB) {
                    callback.onSuccess(VideoBLCBMBStatus.BMB)
                } else {
                    callback.onSuccess(VideoBLCBMBStatus.NONE)
                }
            }

            override fun onFailure(error: SkyException) {
                callback.onFailure(error)
            }

        })
    }

    /**
     * The area is rebuilt from areaBLC with VideoBLC.Area.valueOf, which reverses the area.value
     * that setVideoBLC stores.
     */
    fun getVideoBLC(callback: CompletionCallbackWith<VideoBLC>) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onSuccess(result: SKYAIISPParameter) {
                callback.onSuccess(
                    VideoBLC(
                        VideoBLC.Area.valueOf(result.areaBLC), result.strengthBLC
                    )
                )
            }

            override fun onFailure(error: SkyException) {
                callback.onFailure(error)
            }

        })
    }

    fun getVideoBMB(callback: CompletionCallbackWith<Int>) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onSuccess(result: SKYAIISPParameter) {
                callback.onSuccess(result.strengthBMB)
            }

            override fun onFailure(error: SkyException) {
                callback.onFailure(error)
            }

        })
    }

    /**
     * Works as read-modify-write: it fetches the current parameters, replaces strengthDC and
     * writes the whole set back. The callback is used once, either for the read error or by
     * setISPParameter. If callback is null, a read failure is not reported.
     */
    fun setDistortionCorrection(strength: Int, callback: CompletionCallback?) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onSuccess(result: SKYAIISPParameter) {
                result.strengthDC = strength
                skyAiCamera.setISPParameter(result, callback)
            }

            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }

    fun setEnableDistortionCorrection(enable: Boolean, callback: CompletionCallback?) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onSuccess(result: SKYAIISPParameter) {
                result.enableDC = enable
                skyAiCamera.setISPParameter(result, callback)
            }

            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }

    /**
     * No read happens first, so every field of ispParam replaces the device's current value.
     */
    fun setISPParameter(ispParam: SKYAIISPParameter, callback: CompletionCallback?) {
        skyAiCamera.setISPParameter(ispParam, callback)
    }

    /**
     * Keeps BLC and BMB from both being enabled on write. BLC sets enableBLC=true and
     * enableBMB=false, BMB does the reverse, and any other status clears both flags.
     */
    fun setEnableVideoBLCOrBMB(status: VideoBLCBMBStatus, callback: CompletionCallback?) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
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
                skyAiCamera.setISPParameter(result, callback)
            }

            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }

    /**
     * Area and strength are written in one write, so they cannot end up half-applied from separate
     * calls.
     */
    fun setVideoBLC(videoBLC: VideoBLC, callback: CompletionCallback?) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onSuccess(result: SKYAIISPParameter) {
                result.areaBLC = videoBLC.area.value
                result.strengthBLC = videoBLC.strength

                skyAiCamera.setISPParameter(result, callback)
            }

            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }

    fun setVideoBMB(strength: Int, callback: CompletionCallback?) {
        skyAiCamera.getISPParameter(object : CompletionCallbackWith<SKYAIISPParameter> {
            override fun onSuccess(result: SKYAIISPParameter) {
                result.strengthBMB = strength

                skyAiCamera.setISPParameter(result, callback)
            }

            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }

    /**
     * Only videoType is converted, to its value. The four coordinates reach the controller
     * unchanged.
     */
    fun setTarget(
        videoType: VideoStreamType,
        x0: Int,
        y0: Int,
        x1: Int,
        y1: Int,
        callback: CompletionCallback?
    ) {
        skyAiCamera.setTarget(videoType.value, x0, y0, x1, y1, callback)
    }

    fun stopTracking(callback: CompletionCallback?) {
        skyAiCamera.stopTracking(callback)
    }
}
