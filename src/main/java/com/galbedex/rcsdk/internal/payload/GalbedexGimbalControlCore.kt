/*
 * Drives a gimbal over a text link that subclasses supply through writeData and isConnected, using
 * two styles of exchange. Queries go through sendCmdData: the command is queued on an
 * AsyncRequestHandler and written with a CRLF ending. The query completes when receiveData feeds
 * back a parsed frame containing "AT+", or when it times out, and results are posted through
 * TaskDispatcher. Control methods build a frame, clamp and hex-encode their numeric arguments,
 * append a one-byte additive checksum via genSendControlCmd and write it at once, expecting no
 * reply. Subclasses must route incoming byte chunks to receiveData for queries to finish.
 */
package com.galbedex.rcsdk.internal.payload

import app.callback3.FailureTask
import app.callback3.ResultTask
import app.callback3.SuccessTask
import com.galbedex.rcsdk.aicamera.FrameParser
import com.galbedex.rcsdk.codec.AsyncRequestHandler
import com.galbedex.rcsdk.codec.ByteUtils
import com.galbedex.rcsdk.codec.PathResult
import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.DisconnectException
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.error.TimeoutException
import com.galbedex.rcsdk.common.payload.AKey
import com.galbedex.rcsdk.common.payload.GimbalAssemblyMode
import com.galbedex.rcsdk.common.payload.GimbalCalibration
import com.galbedex.rcsdk.common.payload.GimbalControlMode
import com.galbedex.rcsdk.common.payload.GimbalFineTuning
import com.galbedex.rcsdk.log.Logger
import utils.MathUtils

/**
 * 云台控制内部实现核心，负责协议封包、收包解析和异步请求派发。
 *
 * 子类需实现：
 * - [writeData]：将协议数据写入传输链路。
 * - [isConnected]：返回当前传输链路是否可用。
 */
abstract class GalbedexGimbalControlCore() {

    /** 异步请求与应答的派发队列。 */
    private val asyncRequestHandler = AsyncRequestHandler<String>()

    /** AT 帧解析器。 */
    private val atParseHelper = FrameParser()

    /** 是否启用协议调试日志。 */
    var isDebug = false

    /**
     * Receives both CRLF-terminated query lines and checksummed control frames, which carry no
     * line ending; for queries it runs inside the Runnable that the request queue executes, for
     * control methods on the caller's thread.
     */
    abstract fun writeData(cmd: String)

    /**
     * Consulted only by sendCmdData; control methods write without checking it.
     */
    abstract fun isConnected(): Boolean

    /** 写出指令并追加行尾。 */
    private fun sendRawCommand(cmd: String) {
        // The log shows the command without the appended line ending.
        printLog("发送数据:$cmd")
        writeData("$cmd\r\n")
    }

    /**
     * 发送查询指令并等待异步应答，应答含 `AT+OK` 时成功回调。
     *
     * @param sendData 待发送的 AT 指令（不含行尾）。
     * @param callBack 应答回调，成功携带应答字符串，失败携带异常。
     */
    private fun sendCmdData(sendData: String, callBack: CompletionCallbackWith<String>) {
        // 链路断开直接失败
        if (!isConnected()) {
            // Nothing is queued or written in this case; the failure goes through the same posted
            // path as replies do.
            callOnFailure(callBack, DisconnectException())
            return
        }

        // Every query uses the same id "0", and how equal ids are treated is up to
        // AsyncRequestHandler. Writing happens in exec, so the command is sent when the queue runs
        // the request, not here.
        val request = AsyncRequestHandler.Request(
            id = "0",
            exec = Runnable { sendRawCommand(sendData) },
            conditions = AtPrefixFilter(),
            callBack = object : AsyncRequestHandler.RequestCallback<String> {
                override fun onResponse(request: AsyncRequestHandler.Request<String>, data: String) {
                    printLog("接收指令数据:$data")
                    // A frame that passed AtPrefixFilter but lacks "AT+OK" in any case fails with
                    // the raw reply as the exception message, so "AT+FAIL" fails while "at+ok
                    // -v12" succeeds.
                    if (data.contains("AT+OK", true)) {
                        callOnSuccess(callBack, data)
                    } else {
                        callOnFailure(callBack, ErrorException(Exception(data)))
                    }
                }

                override fun onResponseTimeout(request: AsyncRequestHandler.Request<String>) {
                    // How long the handler waits before this fires is decided by
                    // AsyncRequestHandler.
                    callOnFailure(callBack, TimeoutException())
                }
            }
        )
        asyncRequestHandler.enqueue(request)
    }

    /**
     * 组装控制指令并按协议追加校验字节。
     */
    private fun genSendControlCmd(cmd: String): String {
        var crc: Short = 0
        // Each byte is widened to Int and then to a Char whose code is that value modulo 65536, so
        // a byte of -1 adds 65535, which toShort turns back into -1; the sum therefore behaves as
        // a signed byte sum.
        cmd.toByteArray().forEach {
            crc = (crc + it.toInt().toChar().code.toShort()).toShort()
        }
        // Only the low byte of the sum is kept, so the checksum is the byte sum modulo 256: for
        // "AB" the sum is 65 + 66 = 131, which becomes byte 0x83.
        val hex = ByteUtils.HexFormatter.format(crc.toByte())
        // The checksum is appended directly, with no separator and no line ending.
        return "$cmd${hex}"
    }

    /** 应答包含 `AT+` 时处理的过滤条件。 */
    class AtPrefixFilter : AsyncRequestHandler.RequestCondition<String> {
        override fun onHandle(data: String): Boolean {
            // The case-insensitive substring test means "at+" anywhere in a frame, not only at its
            // start, lets the frame reach the pending request.
            return data.contains("AT+", true)
        }
    }

    /**
     * 从 AT 应答字符串中提取形如 `-xvalue` 的字段值。
     *
     * @param result 应答字符串。
     * @param arg 字段标识（如 `-v`、`-h`）。
     */
    internal fun getResultArgument(result: String, arg: String): String? {
        val args = result.trim().split(" ")
        for (item in args) {
            // The first token containing the marker wins, and every case-insensitive occurrence of
            // the marker is removed. For "AT+OK -v12 -h3", "-v" yields "12" and "-h" yields "3". A
            // bare "-v" token yields an empty string rather than null.
            if (item.contains(arg, true)) {
                return item.replace(arg, "", true).trim()
            }
        }
        // null only when no token contains the marker.
        return null
    }

    /** 输出调试日志，仅在 [isDebug] 为 true 时生效。 */
    private fun printLog(log: String) {
        if (isDebug) {
            Logger.getDefault().logWarn(log)
        }
    }

    // ========== 查询型能力 ==========

    fun getVersion(callBack: CompletionCallbackWith<String>) {
        sendCmdData("AT+VER -?", object : CompletionCallbackWith<String> {
            override fun onSuccess(result: String) {
                try {
                    // A missing field becomes "", which toInt rejects, so the catch below handles
                    // both a missing and a non-numeric version.
                    val version = getResultArgument(result, "-v") ?: ""
                    // The field is read as tenths: "12" becomes 1.2f and is formatted in the
                    // default locale with one decimal, giving "1.2".
                    callBack.onSuccess(String.format("%.1f", version.toInt() / 10f))
                } catch (e: Exception) {
                    // Reached for any exception inside the try, which includes one thrown by the
                    // caller's own onSuccess; reporting is left to MathUtils.reportError.
                    MathUtils.reportError(callBack)
                }
            }

            override fun onFailure(e: SkyException) {
                callBack.onFailure(e)
            }
        })
    }

    fun getModel(callBack: CompletionCallbackWith<String>) {
        // Sends the same query as getVersion but reads the "-h" field of the reply instead of
        // "-v".
        sendCmdData("AT+VER -?", HardwareQueryCallback(callBack, this))
    }

    // ========== 控制型能力 ==========

    fun gotoYawPitch(yawAngle: Float, pitchAngle: Float) {
        // Angles are scaled by 100, truncated toward zero and clamped to ±9000 before being
        // formatted as a Short. For example, 45.5 becomes 4550, -120 becomes -9000 and 0.019
        // becomes 1.
        val yawHex = (yawAngle * 100).toInt().let { v ->
            when {
                v in -9000..9000 -> ByteUtils.HexFormatter.format(v.toShort())
                v > 9000 -> ByteUtils.HexFormatter.format(9000.toShort())
                v < -9000 -> ByteUtils.HexFormatter.format((-9000).toShort())
                else -> ByteUtils.HexFormatter.format(0.toShort())
            }
        }
        val pitchHex = (pitchAngle * 100).toInt().let { v ->
            when {
                v in -9000..9000 -> ByteUtils.HexFormatter.format(v.toShort())
                v > 9000 -> ByteUtils.HexFormatter.format(9000.toShort())
                v < -9000 -> ByteUtils.HexFormatter.format((-9000).toShort())
                else -> ByteUtils.HexFormatter.format(0.toShort())
            }
        }
        // Both axes carry the fixed field "10", which is placed after each angle.
        val yawTime = "10"
        val pitchTime = "10"
        val cmd = "#TPUGCwGAM$yawHex$yawTime$pitchHex$pitchTime"
        // The frame is written with no line ending and without checking isConnected. The log line
        // rebuilds the same frame, so it shows exactly what was written.
        writeData(genSendControlCmd(cmd))
        printLog("发送数据:${genSendControlCmd(cmd)}")
    }

    fun gotoYaw(angle: Float) {
        // Uses the same scaling and clamp as gotoYawPitch but builds a one-angle frame; gotoPitch
        // and gotoRoll differ only in the letter after "#TPUG6wGA".
        val angleHex = (angle * 100).toInt().let { v ->
            when {
                v in -9000..9000 -> ByteUtils.HexFormatter.format(v.toShort())
                v > 9000 -> ByteUtils.HexFormatter.format(9000.toShort())
                v < -9000 -> ByteUtils.HexFormatter.format((-9000).toShort())
                else -> ByteUtils.HexFormatter.format(0.toShort())
            }
        }
        val timeHex = "10"
        val cmd = "#TPUG6wGAY${angleHex}${timeHex}"
        writeData(genSendControlCmd(cmd))
    }

    fun gotoPitch(angle: Float) {
        val angleHex = (angle * 100).toInt().let { v ->
            when {
                v in -9000..9000 -> ByteUtils.HexFormatter.format(v.toShort())
                v > 9000 -> ByteUtils.HexFormatter.format(9000.toShort())
                v < -9000 -> ByteUtils.HexFormatter.format((-9000).toShort())
                else -> ByteUtils.HexFormatter.format(0.toShort())
            }
        }
        val timeHex = "10"
        val cmd = "#TPUG6wGAP${angleHex}${timeHex}"
        writeData(genSendControlCmd(cmd))
    }

    fun gotoRoll(angle: Float) {
        val angleHex = (angle * 100).toInt().let { v ->
            when {
                v in -9000..9000 -> ByteUtils.HexFormatter.format(v.toShort())
                v > 9000 -> ByteUtils.HexFormatter.format(9000.toShort())
                v < -9000 -> ByteUtils.HexFormatter.format((-9000).toShort())
                else -> ByteUtils.HexFormatter.format(0.toShort())
            }
        }
        val timeHex = "10"
        val cmd = "#TPUG6wGAR${angleHex}${timeHex}"
        writeData(genSendControlCmd(cmd))
    }

    /**
     * Sends a fixed frame ending in "01" to enable and "00" to disable, each with its checksum.
     */
    fun setPushAttitudeEnable(enable: Boolean) {
        if (enable) {
            writeData(genSendControlCmd("#TPUG2wGAA01"))
        } else {
            writeData(genSendControlCmd("#TPUG2wGAA00"))
        }
    }

    fun receiveData(data: ByteArray) {
        // The parser may hold partial input. Each full frame it returns is decoded as UTF-8 and
        // offered to the pending request.
        var bytes = atParseHelper.parse(data)
        while (bytes != null) {
            // Each frame is handed to dispatchData, which checks it against the pending request's
            // AtPrefixFilter.
            asyncRequestHandler.dispatchData(String(bytes, Charsets.UTF_8))
            // Passing an empty chunk lets the parser return further frames it has already
            // buffered, so one call can dispatch several replies; the loop ends when parse returns
            // null.
            bytes = atParseHelper.parse(ByteArray(0))
        }
    }

    /**
     * Adapts a raw reply for getModel: it passes the "-h" field to the wrapped callback and
     * forwards failures unchanged.
     */
    class HardwareQueryCallback(
        val callBack: CompletionCallbackWith<String>,
        val core: GalbedexGimbalControlCore
    ) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String) {
            // Unlike getVersion, a missing field is reported as success with an empty string
            // rather than as an error.
            callBack.onSuccess(core.getResultArgument(result, "-h") ?: "")
        }

        override fun onFailure(e: SkyException) {
            callBack.onFailure(e)
        }
    }

    /** 俯仰与航向速度控制。 */
    fun controlYawPitch(yawSpeed: Float, pitchSpeed: Float) {
        // Speeds are scaled by 10, truncated, clamped to PathResult.min..PathResult.max, then
        // narrowed to one byte, keeping only its low 8 bits. For example, 2.5 becomes 25 and -3.27
        // becomes -32.
        var yaw = (yawSpeed * 10).toInt()
        if (yaw > PathResult.max) yaw = PathResult.max.toInt()
        if (yaw < PathResult.min) yaw = PathResult.min.toInt()
        val yawHex = ByteUtils.HexFormatter.format(yaw.toByte())

        var pitch = (pitchSpeed * 10).toInt()
        if (pitch > PathResult.max) pitch = PathResult.max.toInt()
        if (pitch < PathResult.min) pitch = PathResult.min.toInt()
        val pitchHex = ByteUtils.HexFormatter.format(pitch.toByte())

        // The yaw byte comes before the pitch byte, and each is formatted by
        // ByteUtils.HexFormatter.
        val cmd = "#TPUG4wGSM$yawHex$pitchHex"
        writeData(genSendControlCmd(cmd))
    }

    /** 航向速度控制。 */
    fun controlYaw(speed: Float) {
        // Applies the same conversion as controlYawPitch for a single speed.
        var yaw = (speed * 10).toInt()
        if (yaw > PathResult.max) yaw = PathResult.max.toInt()
        if (yaw < PathResult.min) yaw = PathResult.min.toInt()
        val yawHex = ByteUtils.HexFormatter.format(yaw.toByte())

        val cmd = "#TPUG2wGSY$yawHex"
        writeData(genSendControlCmd(cmd))
    }

    /** 俯仰速度控制。 */
    fun controlPitch(speed: Float) {
        var pitch = (speed * 10).toInt()
        if (pitch > PathResult.max) pitch = PathResult.max.toInt()
        if (pitch < PathResult.min) pitch = PathResult.min.toInt()
        val pitchHex = ByteUtils.HexFormatter.format(pitch.toByte())

        val cmd = "#TPUG2wGSP$pitchHex"
        writeData(genSendControlCmd(cmd))
    }

    fun setGimbalCalibration(calibration: GimbalCalibration) {
        // Each enum value maps to a fixed frame that differs only in its last two characters; like
        // every control frame, it is checksummed and written with no reply expected.
        val cmd = when (calibration) {
            GimbalCalibration.H_CALIBRATION -> "#TPUG2wPTZ0C"
            GimbalCalibration.V_CALIBRATION -> "#TPUG2wPTZ0D"
            else -> ""
        }
        writeData(genSendControlCmd(cmd))
    }

    fun setGimbalFineTuning(fineTuning: GimbalFineTuning) {
        // The seven fine-tuning actions map to suffixes "0E" through "14" in declaration order.
        val cmd = when (fineTuning) {
            GimbalFineTuning.X_ADD -> "#TPUG2wPTZ0E"
            GimbalFineTuning.X_SUBTRACT -> "#TPUG2wPTZ0F"
            GimbalFineTuning.Y_ADD -> "#TPUG2wPTZ10"
            GimbalFineTuning.Y_SUBTRACT -> "#TPUG2wPTZ11"
            GimbalFineTuning.Z_ADD -> "#TPUG2wPTZ12"
            GimbalFineTuning.Z_SUBTRACT -> "#TPUG2wPTZ13"
            GimbalFineTuning.CLEAR -> "#TPUG2wPTZ14"
            else -> ""
        }
        writeData(genSendControlCmd(cmd))
    }

    fun akey(key: AKey) {
        // The five keys map to suffixes "01" through "05".
        val cmd = when (key) {
            AKey.TOP -> "#TPUG2wPTZ01"
            AKey.DOWN -> "#TPUG2wPTZ02"
            AKey.LEFT -> "#TPUG2wPTZ03"
            AKey.RIGHT -> "#TPUG2wPTZ04"
            AKey.MID -> "#TPUG2wPTZ05"
            else -> ""
        }
        writeData(genSendControlCmd(cmd))
    }

    fun setGimbalControlMode(mode: GimbalControlMode) {
        // FOLLOW, LOCK_HEAD and FOLLOW_SWITCH map to suffixes "06", "07" and "08".
        val cmd = when (mode) {
            GimbalControlMode.FOLLOW -> "#TPUG2wPTZ06"
            GimbalControlMode.LOCK_HEAD -> "#TPUG2wPTZ07"
            GimbalControlMode.FOLLOW_SWITCH -> "#TPUG2wPTZ08"
            else -> ""
        }
        writeData(genSendControlCmd(cmd))
    }

    fun setGimbalAssemblyMode(mode: GimbalAssemblyMode) {
        // HOISTING and INVERSION map to suffixes "0A" and "0B".
        val cmd = when (mode) {
            GimbalAssemblyMode.HOISTING -> "#TPUG2wPTZ0A"
            GimbalAssemblyMode.INVERSION -> "#TPUG2wPTZ0B"
            else -> ""
        }
        writeData(genSendControlCmd(cmd))
    }

    /** 在派发线程上回调成功结果，回调为空则忽略。 */
    private fun <T> callOnSuccess(callBack: CompletionCallbackWith<T>?, result: T) {
        TaskDispatcher.post(SuccessTask(callBack, result, 1))
    }

    /** 在派发线程上回调失败，回调为空则忽略。 */
    private fun callOnFailure(callBack: CompletionCallbackWith<*>?, e: SkyException) {
        TaskDispatcher.post(FailureTask(callBack, e, 1))
    }

    /** 在派发线程上回调结果，回调为空则忽略。 */
    private fun callOnResult(callback: CompletionCallback?, e: SkyException) {
        TaskDispatcher.post(ResultTask(callback, e, 1))
    }


    companion object {
        // the bodies of the posted SuccessTask/FailureTask/ResultTask (kind 1)
        @JvmStatic fun deliverSuccess(callBack: CompletionCallbackWith<Any?>?, value: Any?) = callBack?.onSuccess(value)
        /**
         * Each function is a null-safe call: a null callback means nothing is invoked and the
         * result is null.
         */
        @JvmStatic fun deliverFailure(callBack: CompletionCallbackWith<*>?, error: SkyException) = callBack?.onFailure(error)
        @JvmStatic fun deliverResult(callBack: CompletionCallback?, error: SkyException?) = callBack?.onResult(error)
    }
}
