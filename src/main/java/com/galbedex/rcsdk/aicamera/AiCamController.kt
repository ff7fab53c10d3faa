/*
 * Runs a request/response client for an AI camera over a byte link that a subclass supplies
 * through writeData, isConnected and calls to receiveData. Each get or set method builds an
 * AiCameraCmd from a rising sequence number, two command bytes and a payload, and sendCmdData
 * queues it in an AsyncRequestHandler with a 3000 timeout. receiveData feeds incoming bytes to a
 * parser and passes each complete command to that handler, where ResponseMatcher pairs it with a
 * pending request and ResponseListener delivers it on TaskDispatcher. Nested callback adapters
 * turn the raw reply into typed values or a plain completion, and tracking and landing frames are
 * also decoded into listener events.
 */
package com.galbedex.rcsdk.aicamera

import com.galbedex.rcsdk.codec.AsyncRequestHandler
import com.galbedex.rcsdk.codec.ByteUtils
import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.DisconnectException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.error.TimeoutException
import com.galbedex.rcsdk.common.payload.SkyAiCamMsgListener
import com.galbedex.rcsdk.common.payload.TrackStatus
import com.galbedex.rcsdk.common.payload.VideoStreamType
import com.galbedex.rcsdk.internal.payload.SKYAIISPParameter
import com.galbedex.rcsdk.internal.payload.SKYAIMeteringParameter
import com.galbedex.rcsdk.log.Logger
import utils.MathUtils

/**
 * A subclass must implement writeData and isConnected and must pass every received chunk to
 * receiveData, or no request can ever complete except by timeout.
 */
open abstract class AiCamController{

    var onSkyAiCamMsgListener: SkyAiCamMsgListener? = null

    /**
     * The number sent is seq % MAX_SEQ, taken before the increment, so values run from 0 to 65534
     * and then wrap: a seq of 65535 is sent as 0.
     */
    private var seq = 0

    /**
     * Bytes are fed to it one at a time, and a non-null result from feed is a finished command, so
     * a frame split across several receiveData calls is still assembled.
     */
    private val parser = AiCameraCmdParser()

    var isDebug: Boolean = true

    /**
     * Holds the pending requests; dispatchData offers it every parsed command, and each pending
     * request's ResponseMatcher decides whether that command is its reply.
     */
    private val asyncRequestHandler = AsyncRequestHandler<AiCameraCmd>()

    private val MAX_SEQ = 0xFFFF

    /**
     * Receives the bytes from AiCameraCmd.toBytes, and only when the handler runs a request's
     * onWrite runnable, not when the request is built.
     */
    abstract fun writeData(cmd:ByteArray)

    /**
     * Checked once per send: false fails the callback at once with DisconnectException, and
     * nothing is queued or written.
     */
    abstract fun isConnected():Boolean


    internal fun printLog(log: String) {
        Logger.default.logInfo(log)
    }

    /**
     * Wraps one command as a handler Request: the write is deferred into a Runnable, replies are
     * picked by ResponseMatcher, and the outcome reaches callBack through ResponseListener, either
     * as data or as a TimeoutException.
     */
    private fun sendCmdData(
        sendData: AiCameraCmd,
        callBack: CompletionCallbackWith<AiCameraCmd>?
    ) {
        if (!isConnected()) {
            callBack?.onFailure(DisconnectException())
            return
        }
        // The request id is only the command's controlId as text, so two pending requests with the
        // same controlId, such as a get and a set of the ISP values, carry the same id.
        val requestId = sendData.controlId.toString()
        val onWrite = Runnable {
            val data = sendData.toBytes()
            printLog("发送数据:${ByteUtils.HexFormatter.format(data)}")
            writeData(
                data
            )
        }
        val onHandle = ResponseMatcher(sendData)

        val responseListener = ResponseListener(this,sendData, callBack)
        asyncRequestHandler.enqueue(
            AsyncRequestHandler.Request(
                requestId, onWrite, onHandle, 3000, responseListener
            )
        )
    }

    /**
     * 获取攝像头ISP参数
     */
    fun getISPParameter(callBack: CompletionCallbackWith<SKYAIISPParameter>) {
        // The 10-byte payload with byte 0 set to 0 asks for the current values. It uses the same
        // two command bytes as setISPParameter, which puts 1 in byte 0, and IspParameterCallback
        // decodes the reply.
        val data = ByteArray(10)
        data[0] = 0x00
        sendCmdData(
            AiCameraCmd(
                seq++ % MAX_SEQ,
                0x0A,
                0x04,
                data
            ),
            IspParameterCallback(
                callBack
            )
        )
    }

    /**
     * 获取测光ISP参数
     */
    fun getMeteringParameter(
        callBack: CompletionCallbackWith<SKYAIMeteringParameter>
    ) {
        // Byte 0 is 1 for this read, while setMeteringParameter sends 2 with the same command
        // bytes. The 14-byte size matches the reply layout that MeteringParameterCallback reads
        // from indexes 1 to 13.
        val bytes = ByteArray(14)
        bytes[0] = 0x01
        sendCmdData(
            AiCameraCmd(
                seq++ % MAX_SEQ,
                0x0E,
                0x07,
                bytes
            ),
            MeteringParameterCallback(
                callBack
            )
        )
    }

    /**
     * 获取重新跟踪目标帧数
     */
    fun getResetTargetFrame(
        callBack: CompletionCallbackWith<Int>
    ) {
        // Bytes 0 and 1 are zero for a read. setResetTargetFrame puts 1 in byte 0 and the frame
        // count in byte 1, which is the byte ResetTargetFrameCallback reports.
        val data = ByteArray(4)
        data[0] = 0x00
        data[1] = 0x00
        sendCmdData(
            AiCameraCmd(
                seq++ % MAX_SEQ,
                0x04,
                0x05,
                data
            ),
            ResetTargetFrameCallback(
                callBack
            )
        )
    }

    /**
     * 接收数据
     */
    fun receiveData(data: ByteArray) {
        printLog("接收数据:${ByteUtils.HexFormatter.format(data)} len:${data.size}")
        // Every complete command goes to dispatchData first, so a tracking or landing frame can
        // still answer a pending request before it is decoded into an event.
        data.forEach {
            val cmd = parser.feed(it.toInt())
            if (cmd != null) {
                asyncRequestHandler.dispatchData(cmd)
                val payload = cmd.payload
                // A tracking frame needs at least 19 payload bytes and a status byte of 1 or 3.
                // Status 1 maps to Tracking and 3 to Stop, and any other status raises no event.
                if (cmd.controlId == 0x02 &&
                    payload != null &&
                    payload.size >= 19 &&
                    (payload[0].toInt() == 1 || payload[0].toInt() == 3)
                ) {
                    val videoType:Int = (payload[1].toInt() and 0xFF)
                    // Frame width is a single byte, 0 to 255, while the coordinates below are two
                    // bytes each.
                    val frameW = (payload[2].toInt() and 0xFF)
                    // Each coordinate is unsigned 16-bit little-endian with the low byte first:
                    // bytes 0x34 and 0x12 give 0x1234, or 4660, and the range is 0 to 65535.
                    val l = (payload[3].toInt() and 0xFF) or ((payload[4].toInt() shl 8) and 0xFF00)       // 目标左
                    val t = (payload[5].toInt() and 0xFF) or ((payload[6].toInt() shl 8) and 0xFF00)       // 目标顶
                    val r = (payload[7].toInt() and 0xFF) or ((payload[8].toInt() shl 8) and 0xFF00)       // 目标右
                    val b = (payload[9].toInt() and 0xFF) or ((payload[10].toInt() shl 8) and 0xFF00)      // 目标底
                    val x = (payload[11].toInt() and 0xFF) or ((payload[12].toInt() shl 8) and 0xFF00)     // 目标中心 x
                    val y = (payload[13].toInt() and 0xFF) or ((payload[14].toInt() shl 8) and 0xFF00)     // 目标中心 y
                    val w = (payload[15].toInt() and 0xFF) or ((payload[16].toInt() shl 8) and 0xFF00)     // 目标框宽
                    // The 19-byte minimum already covers indexes 17 and 18, so h is always read. A
                    // 21-byte payload fills h and s, then fails at index 21, which leaves cx and
                    // innerIdx at 0.
                    var h = 0
                    var s = 0
                    var cx = 0
                    var innerIdx = 0
                    // -1 marks that the two trailing bytes at indexes 25 and 26 were absent, which
                    // is any payload shorter than 27 bytes.
                    var trailingValue = -1
                    val enable: TrackStatus =
                        if (payload[0].toInt() == 1) TrackStatus.Tracking else TrackStatus.Stop
                    // Area, distance and inner index are optional tail fields. If the payload is
                    // shorter, the fields read before the index error keep their values and the
                    // rest stay 0.
                    try {
                        h = (payload[17].toInt() and 0xFF) or ((payload[18].toInt() shl 8) and 0xFF00)       // 目标框高
                        s = (payload[19].toInt() and 0xFF) or ((payload[20].toInt() shl 8) and 0xFF00)     // 目标面积
                        cx = (payload[21].toInt() and 0xFF) or ((payload[22].toInt() shl 8) and 0xFF00)      // 框内中心距离
                        innerIdx = (payload[23].toInt() and 0xFF) or ((payload[24].toInt() shl 8) and 0xFF00) // 框内编号
                    } catch (e: Exception) {
                        // payload may end before these fields; keep what was read
                    }
                    // This read has its own try, so a 25-byte payload still keeps innerIdx even
                    // though this read fails.
                    try {
                        trailingValue = (payload[25].toInt() and 0xFF) or ((payload[26].toInt() shl 8) and 0xFF00)
                    } catch (e: Exception) {
                        // payload may end before this field; keep -1
                    }
                    // The event is dropped when no listener is set; a matched request has already
                    // been served by dispatchData either way.
                    onSkyAiCamMsgListener?.onSkyAiCamTarget(
                        enable,
                        VideoStreamType.valueOf(videoType),
                        frameW,
                        l,
                        t,
                        r,
                        b,
                        x,
                        y,
                        w,
                        h,
                        s,
                        cx,
                        innerIdx,
                        trailingValue
                    )
                } else if(cmd.controlId == 0x06 && payload != null && payload.size >= 26) {
                    // A landing frame with controlId 0x06 needs 26 bytes: two single-byte fields,
                    // then six little-endian 16-bit x/y pairs ending at index 25, so no read can
                    // go past the end and no try is needed. A shorter frame raises no event.
                    val landing_status = (payload[0].toInt() and 0xFF)         //当前精准降落的状态
                    val vis_seq_index = (payload[1].toInt() and 0xFF)          //视觉状态编号
                    val tid_0_x = (payload[2].toInt() and 0xFF) or ((payload[3].toInt() shl 8) and 0xFF00)       //跟踪框的位置对应的目标ID编号第1个
                    val tid_0_y = (payload[4].toInt() and 0xFF) or ((payload[5].toInt() shl 8) and 0xFF00)       //跟踪框的位置对应的目标ID编号第2个
                    val tid_1_x = (payload[6].toInt() and 0xFF) or ((payload[7].toInt() shl 8) and 0xFF00)       //跟踪框的编号第1个 x位置，提示框居目标框位置的编号
                    val tid_1_y = (payload[8].toInt() and 0xFF) or ((payload[9].toInt() shl 8) and 0xFF00)      //跟踪框的编号第2个 y位置
                    val tid_2_x = (payload[10].toInt() and 0xFF) or ((payload[11].toInt() shl 8) and 0xFF00)   //跟踪框的编号第2个 x位置
                    val tid_2_y = (payload[12].toInt() and 0xFF) or ((payload[13].toInt() shl 8) and 0xFF00)    //跟踪框的编号第2个 y位置
                    val tid_3_x = (payload[14].toInt() and 0xFF) or ((payload[15].toInt() shl 8) and 0xFF00)   //跟踪框的编号第3个 x位置
                    val tid_3_y = (payload[16].toInt() and 0xFF) or ((payload[17].toInt() shl 8) and 0xFF00)   //跟踪框的编号第3个 y位置
                    val tid_4_x = (payload[18].toInt() and 0xFF) or ((payload[19].toInt() shl 8) and 0xFF00)   //跟踪框的编号第4个 x位置
                    val tid_4_y = (payload[20].toInt() and 0xFF) or ((payload[21].toInt() shl 8) and 0xFF00)   //跟踪框的编号第4个 y位置
                    val tid_5_x = (payload[22].toInt() and 0xFF) or ((payload[23].toInt() shl 8) and 0xFF00)   //跟踪框的编号第5个 x位置
                    val tid_5_y = (payload[24].toInt() and 0xFF) or ((payload[25].toInt() shl 8) and 0xFF00)   //跟踪框的编号第5个 y位置
                    onSkyAiCamMsgListener?.onSkyAiCamPreciseLanding(
                        landing_status,
                        vis_seq_index,
                        tid_0_x,
                        tid_0_y,
                        tid_1_x,
                        tid_1_y,
                        tid_2_x,
                        tid_2_y,
                        tid_3_x,
                        tid_3_y,
                        tid_4_x,
                        tid_4_y,
                        tid_5_x,
                        tid_5_y
                    )
                }
            }
        }
    }

    /**
     * 设置视频图像的ISP信息
     */
    fun setISPParameter(ispParam: SKYAIISPParameter, callback: CompletionCallback?) {
        // Byte 0 set to 1 marks a write, and bytes 1 to 7 hold the same slots that
        // IspParameterCallback reads. Bytes 8 and 9 stay 0. Each value keeps only its low byte, so
        // an area of 300 is sent as 44.
        val bytes = ByteArray(10)
        bytes[0] = 1
        bytes[1] = if (ispParam.enableBLC) 1 else 0
        bytes[2] = (ispParam.areaBLC and 0xFF).toByte()
        bytes[3] = (ispParam.strengthBLC and 0xFF).toByte()
        bytes[4] = if (ispParam.enableBMB) 1 else 0
        bytes[5] = (ispParam.strengthBMB and 0xFF).toByte()
        bytes[6] = if (ispParam.enableDC) 1 else 0
        bytes[7] = (ispParam.strengthDC and 0xFF).toByte()
        sendCmdData(
            AiCameraCmd(
                seq++ % MAX_SEQ,
                0x0A,
                0x04,
                bytes
            ),
            SetIspParameterCallback(
                callback
            )
        )
    }

    /**
     * 设置测光参数
     */
    fun setMeteringParameter(metering: SKYAIMeteringParameter, callback: CompletionCallback?) {
        // Byte 0 is 2 for a write. The x coordinates and the three weights go as 16-bit
        // little-endian pairs, and start_y and end_y as one byte each, matching
        // MeteringParameterCallback's indexes. A start_x of -1 is sent as 0xFF 0xFF and read back
        // through toShort as -1.
        val bytes = byteArrayOf(
            2,
            (metering.mode and 0xFF).toByte(),
            (metering.start_x.toInt() and 0xFF).toByte(),
            ((metering.start_x.toInt() shr 8) and 0xFF).toByte(),
            (metering.start_y and 0xFF).toByte(),
            (metering.end_x.toInt() and 0xFF).toByte(),
            ((metering.end_x.toInt() shr 8) and 0xFF).toByte(),
            (metering.end_y and 0xFF).toByte(),
            (metering.roi_center_w.toInt() and 0xFF).toByte(),
            ((metering.roi_center_w.toInt() shr 8) and 0xFF).toByte(),
            (metering.roi_neighbor_w0.toInt() and 0xFF).toByte(),
            ((metering.roi_neighbor_w0.toInt() shr 8) and 0xFF).toByte(),
            (metering.roi_neighbor_w1.toInt() and 0xFF).toByte(),
            ((metering.roi_neighbor_w1.toInt() shr 8) and 0xFF).toByte()
        )

        sendCmdData(
            AiCameraCmd(
                seq++ % MAX_SEQ,
                0x0E,
                0x07,
                bytes
            ),
            SetMeteringParameterCallback(
                callback
            )
        )
    }

    /**
     * 设置重新跟踪目标帧数
     */
    fun setResetTargetFrame(frame: Int, callback: CompletionCallback?) {
        val bytes = ByteArray(4)
        bytes[0] = 1
        // Only the low byte of frame is sent: 260 goes out as 4.
        bytes[1] = (frame and 0xFF).toByte()
        sendCmdData(
            AiCameraCmd(
                seq++ % MAX_SEQ,
                0x04,
                0x05,
                bytes
            ),
            SetResetTargetFrameCallback(
                callback
            )
        )
    }

    /**
     * 设置跟踪识别目标
     */
    fun setTarget(videoType: Int, x0: Int, y0: Int, x1: Int, y1: Int, callback: CompletionCallback?) {
        // The nine bytes are the video type, then x0, y0, x1 and y1 as little-endian 16-bit
        // values: an x0 of 1280 is sent as 0x00, 0x05.
        val bytes = byteArrayOf(
            (videoType and 0xFF).toByte(),
            (x0 and 0xFF).toByte(),
            ((x0 shr 8) and 0xFF).toByte(),
            (y0 and 0xFF).toByte(),
            ((y0 shr 8) and 0xFF).toByte(),
            (x1 and 0xFF).toByte(),
            ((x1 shr 8) and 0xFF).toByte(),
            (y1 and 0xFF).toByte(),
            ((y1 shr 8) and 0xFF).toByte()
        )

        sendCmdData(
            AiCameraCmd(
                seq++ % MAX_SEQ,
                0x09,
                0x01,
                bytes
            ),
            SetTargetCallback(
                callback
            )
        )
    }

    /**
     * 停止跟踪
     */
    fun stopTracking(callback: CompletionCallback?) {
        // The ten payload bytes are all zero; a new ByteArray is already zero-filled, so the two
        // writes do not change it.
        val bytes = ByteArray(10)
        bytes[0] = 0x00
        bytes[1] = 0x00
        sendCmdData(
            AiCameraCmd(
                seq++ % MAX_SEQ,
                0x0A,
                0x02,
                bytes
            ),
            StopTrackingCallback(
                callback
            )
        )
    }

    /**
     * Adapts the raw reply for setTarget to a plain completion: success reports null and failure
     * reports the exception. A null callback drops the outcome.
     */
    class SetTargetCallback(val callback: CompletionCallback?) :
        CompletionCallbackWith<AiCameraCmd> {
        override fun onSuccess(result: AiCameraCmd?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callback?.onResult(e)
        }
    }

    /**
     * Used by setResetTargetFrame; the reply's contents are ignored, and only its arrival or
     * failure is reported.
     */
    class SetResetTargetFrameCallback(val callback: CompletionCallback?) :
        CompletionCallbackWith<AiCameraCmd> {
        override fun onSuccess(result: AiCameraCmd?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callback?.onResult(e)
        }
    }

    /**
     * Completion adapter for setMeteringParameter; any matched reply counts as success, whatever
     * its payload.
     */
    class SetMeteringParameterCallback(val callback: CompletionCallback?) :
        CompletionCallbackWith<AiCameraCmd> {
        override fun onSuccess(result: AiCameraCmd?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callback?.onResult(e)
        }
    }

    /**
     * Completion adapter for stopTracking, reporting null on a matched reply and the exception on
     * timeout.
     */
    class StopTrackingCallback(val callback: CompletionCallback?) :
        CompletionCallbackWith<AiCameraCmd> {
        override fun onSuccess(result: AiCameraCmd?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callback?.onResult(e)
        }
    }

    /**
     * Completion adapter for setISPParameter; it has the same null-or-exception contract as the
     * other set adapters.
     */
    class SetIspParameterCallback(val callback: CompletionCallback?) :
        CompletionCallbackWith<AiCameraCmd> {
        override fun onSuccess(result: AiCameraCmd?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callback?.onResult(e)
        }
    }

    /**
     * Does not compare sequence numbers. A reply matches when its controlId equals the sent one,
     * or when it is a 0x17 frame whose first payload byte names the sent controlId: a 0x0A request
     * matches a 0x17 reply whose payload begins with 0x0A. Either frame is passed on as the
     * result.
     */
    class ResponseMatcher(val sendData: AiCameraCmd) :
        AsyncRequestHandler.RequestCondition<AiCameraCmd> {
        override fun onHandle(data: AiCameraCmd): Boolean {
            return if (data.controlId == sendData.controlId) {
                true
            } else if (data.controlId == 0x17 && data.payload != null && data.payload[0].toInt() == sendData.controlId) {
                true
            } else {
                false
            }
        }
    }

    /**
     * Bridges handler outcomes to the typed callback, logging each one and posting the callback
     * call through TaskDispatcher.dispatch: a match calls onSuccess with the reply, and a timeout
     * calls onFailure with TimeoutException.
     */
    internal class ResponseListener(val controller:AiCamController,val sendData: AiCameraCmd, val callback: CompletionCallbackWith<AiCameraCmd>?) :
        AsyncRequestHandler.RequestCallback<AiCameraCmd> {
        override fun onResponse(request: AsyncRequestHandler.Request<AiCameraCmd>, data: AiCameraCmd) {
            controller.printLog("收到 ${sendData.controlId} 指令回复:$data ${ByteUtils.HexFormatter.format(data.payload)}")
            TaskDispatcher.dispatch {
                callback?.onSuccess(data)
            }
        }

        override fun onResponseTimeout(request: AsyncRequestHandler.Request<AiCameraCmd>) {
            controller.printLog("${sendData.controlId} 指令回复超时")
            TaskDispatcher.dispatch {
                callback?.onFailure(TimeoutException())
            }
        }
    }

    /**
     * Reports payload byte 1 of the reply, the slot that setResetTargetFrame writes the frame
     * count into.
     */
    class ResetTargetFrameCallback(val callback: CompletionCallbackWith<Int>) :
        CompletionCallbackWith<AiCameraCmd> {
        override fun onSuccess(result: AiCameraCmd?) {
            result?.payload?.let {
                callback.onSuccess(it[1].toInt())
            }
        }

        override fun onFailure(e: SkyException?) {
            callback.onFailure(e)
        }
    }

    /**
     * The x coordinates and weights are sign-extended through toShort, so 0xFFFF becomes -1 and
     * 0x8000 becomes -32768, while start_y and end_y are unsigned single bytes from 0 to 255. A
     * null result or payload, or a payload shorter than 14 bytes, throws and is reported through
     * MathUtils.notifyError.
     */
    class MeteringParameterCallback(val callback: CompletionCallbackWith<SKYAIMeteringParameter>) :
        CompletionCallbackWith<AiCameraCmd> {
        override fun onSuccess(result: AiCameraCmd?) {
            try {
                val data = result!!.payload!!
                val metering = SKYAIMeteringParameter()
                metering.mode = data[1].toInt() and 0xFF
                metering.start_x =
                    ((data[2].toInt() and 0xFF) or ((data[3].toInt() shl 8) and 0xFF00)).toShort().toInt()
                metering.start_y = (data[4].toInt() and 0xFF)
                metering.end_x =
                    ((data[5].toInt() and 0xFF) or ((data[6].toInt() shl 8) and 0xFF00)).toShort().toInt()
                metering.end_y = (data[7].toInt() and 0xFF)
                metering.roi_center_w =
                    ((data[8].toInt() and 0xFF) or ((data[9].toInt() shl 8) and 0xFF00)).toShort().toInt()
                metering.roi_neighbor_w0 =
                    ((data[10].toInt() and 0xFF) or ((data[11].toInt() shl 8) and 0xFF00)).toShort().toInt()
                metering.roi_neighbor_w1 =
                    ((data[12].toInt() and 0xFF) or ((data[13].toInt() shl 8) and 0xFF00)).toShort().toInt()
                callback.onSuccess(metering)
            } catch (e: Exception) {
                MathUtils.notifyError(callback)
            }
        }

        override fun onFailure(e: SkyException?) {
            callback.onFailure(e)
        }
    }



    /**
     * An enable flag is true only when its byte is exactly 1, so 2 reads as false. A null payload
     * goes to MathUtils.notifyError, and a null result or a payload shorter than 8 bytes throws
     * into the catch, which reports the same way.
     */
    class IspParameterCallback(val callback: CompletionCallbackWith<SKYAIISPParameter>) :
        CompletionCallbackWith<AiCameraCmd> {
        override fun onSuccess(result: AiCameraCmd?) {
            try {
                val ispParam = SKYAIISPParameter()
                result!!.payload?.let {
                    ispParam.enableBLC = (it[1].toInt() and 0xFF) == 1
                    ispParam.areaBLC = (it[2].toInt() and 0xFF)
                    ispParam.strengthBLC = (it[3].toInt() and 0xFF)
                    ispParam.enableBMB = (it[4].toInt() and 0xFF) == 1
                    ispParam.strengthBMB = (it[5].toInt() and 0xFF)
                    ispParam.enableDC = (it[6].toInt() and 0xFF) == 1
                    ispParam.strengthDC = (it[7].toInt() and 0xFF)
                    callback.onSuccess(ispParam)
                } ?: MathUtils.notifyError(callback)
            } catch (e: Exception) {
                MathUtils.notifyError(callback)
            }
        }

        override fun onFailure(e: SkyException?) {
            callback.onFailure(e)
        }
    }
}
