/*
 * Drives a camera over a text AT-command channel. Each public getter or setter builds a command
 * string, and sendCmdData queues it on an AsyncRequestHandler whose exec step writes it through
 * the subclass's writeData; text the subclass passes to receiveData goes back into that handler.
 * Replies that pass AtPrefixFilter are sorted by sendCmdData: those starting with AT+ERROR or
 * AT+NO become failures, and any other reply goes as a raw string to a per-command adapter
 * callback. Getters parse space-separated flags such as -p2 with getResultArgument, and several of
 * them share the same AT+VIDEO -? query. Setters check enum and range arguments before sending and
 * report bad input as InvalidArgumentExecption without writing anything.
 */
package com.galbedex.rcsdk.aicamera

import app.callback3.FailureTask
import app.callback3.ResultTask
import app.callback3.SuccessTask
import android.text.TextUtils
import com.galbedex.rcsdk.codec.AsyncRequestHandler
import com.galbedex.rcsdk.codec.IpValidator
import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.DisconnectException
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.error.TimeoutException
import com.galbedex.rcsdk.common.payload.FlipMode
import com.galbedex.rcsdk.log.Logger
import java.text.SimpleDateFormat

internal abstract class AtCommandClient {

    /**
     * The single request queue shared by every command. Replies reach it only through receiveData.
     */
    private val asyncRequestHandler = AsyncRequestHandler<String>()

    /**
     * Controls only printLog, so it decides whether sent and received strings are logged at warn
     * level.
     */
    var isDebug = false

    /**
     * The three call helpers below hand delivery to TaskDispatcher.post instead of calling the
     * callback directly. The tasks are built with kind 0, whose bodies are the companion's deliver
     * functions.
     */
    private fun <T> callOnSuccess(callback: CompletionCallbackWith<T>?, t: T) {
        TaskDispatcher.post(SuccessTask(callback, t, 0))
    }

    private fun callOnFailure(callback: CompletionCallbackWith<*>?, e: SkyException) {
        TaskDispatcher.post(FailureTask(callback, e, 0))
    }

    private fun callOnResult(callback: CompletionCallback?, e: SkyException?) {
        TaskDispatcher.post(ResultTask(callback, e, 0))
    }

    /**
     * Checked by sendCmdData before every command is queued. When it returns false, the command
     * fails at once with DisconnectException.
     */
    abstract fun isConnected(): Boolean

    /**
     * Receives the full command, already ending in "\r\n", from the request's exec block.
     */
    abstract fun writeData(cmd: String)

    /**
     * Splits the trimmed reply on single spaces and takes the first token that starts with arg,
     * ignoring case. It then deletes every case-insensitive occurrence of arg in that token and
     * trims the rest. Example: "AT+VIDEO -p2 -m0" with "-p" gives tokens "AT+VIDEO", "-p2", "-m0";
     * "-p2" matches, so the result is "2". It returns null when no token matches, and callers' !!
     * then throw inside their try blocks.
     */
    fun getResultArgument(result: String, arg: String): String? {
        val args = result.trim().split(" ")
        for (item in args) {
            if (item.startsWith(arg, true)) {
                return item.replace(arg, "", true).trim()
            }
        }
        return null
    }

    private fun printLog(log: String) {
        if (isDebug) {
            Logger.getDefault().logWarn(log)
        }
    }

    /**
     * Shared path for every command. Nothing is queued while disconnected, and that failure calls
     * the callback directly rather than through TaskDispatcher.
     */
    private fun sendCmdData(sendData: String, callback: CompletionCallbackWith<String>?) {
        if (!isConnected()) {
            callback?.onFailure(DisconnectException())
            return
        }

        // The command is written only when the handler runs exec. AtPrefixFilter is passed as the
        // request's conditions, and the RequestCallback below sorts the matching reply.
        val request = AsyncRequestHandler.Request(
                id = "0",
                exec = {
                    printLog("发送数据:$sendData")
                    writeData("$sendData\r\n")
                },
                conditions = AtPrefixFilter(),
                callBack = object : AsyncRequestHandler.RequestCallback<String> {
                    override fun onResponse(request: AsyncRequestHandler.Request<String>, data: String) {
                        // The prefix tests ignore case, so "at+error" also fails. The whole reply
                        // text becomes the message of the wrapped Exception.
                        if (data.startsWith("AT+ERROR", true) || data.startsWith("AT+NO", true)) {
                            callOnFailure(callback, ErrorException(Exception(data)))
                        } else {
                            // On success the raw reply is passed on unparsed, so each adapter
                            // callback does its own flag extraction.
                            callOnSuccess(callback, data)
                        }
                    }

                    override fun onResponseTimeout(request: AsyncRequestHandler.Request<String>) {
                        // Timeouts are reported through the same posted failure path as device
                        // errors.
                        callOnFailure(callback, TimeoutException())
                    }
                }
        )
        asyncRequestHandler.enqueue(request)
    }

    /**
     * Entry point for incoming text. The subclass must call it for each received reply, or queued
     * requests can only end through onResponseTimeout.
     */
    fun receiveData(data: String) {
        printLog("接收数据:$data")
        asyncRequestHandler.dispatchData(data)
    }


    /**
     * The reply text is ignored, and RestartCallback turns it into a plain success or failure
     * result.
     */
    fun restart(callback: CompletionCallback?) {
        sendCmdData("AT+RSTNET -f1", RestartCallback(callback))
    }

    fun getVersion(callback: CompletionCallbackWith<String>) {
        sendCmdData("AT+INFO", GetVersionCallback(callback, this))
    }

    /**
     * Reads the -p flag of the AT+VIDEO -? reply: 1, 2 and 3 map to the three resolutions, and any
     * other number gives UNKNOWN. A missing flag (null hits !!) or non-numeric text is caught and
     * reported as SkyException 502.
     */
    fun getResolution(callback: CompletionCallbackWith<VideoResolution>) {
        sendCmdData("AT+VIDEO -?", object : CompletionCallbackWith<String> {
            override fun onSuccess(result: String?) {
                if (result == null)
                    return
                try {
                    val State = getResultArgument(result, "-p")!!
                    when (Integer.parseInt(State)) {
                        1 -> {
                            callback.onSuccess(VideoResolution.VIDEO_320x180) //320*180

                        }
                        2 -> {
                            callback.onSuccess(VideoResolution.VIDEO_640x360) //640*360

                        }
                        3 -> {
                            callback.onSuccess(VideoResolution.VIDEO_1280x720) //1280*720

                        }
                        else -> {
                            callback.onSuccess(VideoResolution.UNKNOWN)

                        }
                    }
                } catch (e: Exception) {
                    callback.onFailure(SkyException(502, e))
                }
            }

            override fun onFailure(e: SkyException) {
                callback.onFailure(e)
            }
        })
    }

    /**
     * Mirrors the -p numbering read by getResolution. UNKNOWN is rejected locally, and the three
     * real sizes send -p1, -p2 or -p3.
     */
    fun setResolution(t31Resolution: VideoResolution, callback: CompletionCallback?) {
        when (t31Resolution) {
            VideoResolution.UNKNOWN -> {
                callOnResult(callback, InvalidArgumentExecption())
            }
            VideoResolution.VIDEO_320x180 -> {
                sendCmdData("AT+VIDEO -p1", SetResolution320x180Callback(callback))
            }
            VideoResolution.VIDEO_640x360 -> {
                sendCmdData("AT+VIDEO -p2", SetResolution640x360Callback(callback))
            }
            VideoResolution.VIDEO_1280x720 -> {
                sendCmdData("AT+VIDEO -p3", SetResolution1280x720Callback(callback))
            }
        }
    }

    /**
     * Both -x and -y must be present and numeric, or the parse fails with code 502. Only the value
     * 1 counts as on, and any other number is off. Example: "-x1 -y0" gives Horizontal, and "-x0
     * -y0" gives None.
     */
    fun getFlip(callback: CompletionCallbackWith<FlipMode>) {
        sendCmdData("AT+VIDEO -?", object : CompletionCallbackWith<String> {
            override fun onSuccess(result: String?) {
                if (result == null)
                    return
                try {
                    val valueX = getResultArgument(result, "-x")!!
                    val numberx = Integer.parseInt(valueX)
                    val valueY = getResultArgument(result, "-y")!!
                    val numbery = Integer.parseInt(valueY)
                    val flipMode: FlipMode
                    if (numberx == 1 && numbery == 1) {
                        flipMode = FlipMode.Horizontal_And_Vertical //水平翻转和垂直翻转都设置

                    } else if (numberx == 1) {
                        flipMode = FlipMode.Horizontal //水平翻转

                    } else if (numbery == 1) {
                        flipMode = FlipMode.Vertical //垂直翻转

                    } else {
                        flipMode = FlipMode.None
                    }
                    callback.onSuccess(flipMode)
                } catch (e: Exception) {
                    callback.onFailure(SkyException(502, e))
                }

            }

            override fun onFailure(e: SkyException) {
                callback.onFailure(e)
            }
        })
    }


    /**
     * The return in the UNKNOWN branch keeps anything from being sent. The else branch covers
     * None, which sends -x0 -y0. Example: Vertical becomes "AT+VIDEO -x0 -y1".
     */
    fun setFlip(mode: FlipMode, callback: CompletionCallback?) {
        var valueX: Int
        var valueY: Int

        when (mode) {
            FlipMode.UNKNOWN -> {
                callOnResult(callback, InvalidArgumentExecption())
                return
            }
            FlipMode.Horizontal -> {
                valueX = 1
                valueY = 0
            }
            FlipMode.Vertical -> {
                valueX = 0
                valueY = 1
            }
            FlipMode.Horizontal_And_Vertical -> {
                valueX = 1
                valueY = 1
            }
            else -> {
                valueX = 0
                valueY = 0
            }
        }
        sendCmdData("AT+VIDEO -x$valueX -y$valueY", SetFlipCallback(callback))
    }

    /**
     * Same AT+VIDEO -? query as the other getters. GetBitrateCallback keeps this client so it can
     * call getResultArgument for -b.
     */
    fun getBitrate(callback: CompletionCallbackWith<Int>) {
        sendCmdData("AT+VIDEO -?", GetBitrateCallback(callback, this))
    }

    fun setBitrate(bitrate: Int, callback: CompletionCallback?) {
        // Accepts 100 through 9999 inclusive, the same bounds setVideoConfig enforces. Example: 99
        // is rejected without sending, and 9999 sends "AT+VIDEO -b9999".
        if (bitrate in 100..9999) {
            sendCmdData("AT+VIDEO -b$bitrate", SetBitrateCallback(callback))
        } else {
            callOnResult(callback, InvalidArgumentExecption())
        }
    }


    fun getFrameRate(callback: CompletionCallbackWith<Int>) {
        sendCmdData("AT+VIDEO -?", GetFrameRateCallback(callback, this))
    }


    fun setFrameRate(frameRate: Int, callback: CompletionCallback?) {
        // Accepts 1 through 25 inclusive, matching the fps check in setVideoConfig.
        if (frameRate in 1..25) {
            sendCmdData("AT+VIDEO -f$frameRate", SetFrameRateCallback(callback))
        } else {
            callOnResult(callback, InvalidArgumentExecption())
        }
    }

    fun getGOP(callback: CompletionCallbackWith<Int>) {
        sendCmdData("AT+VIDEO -?", GetGopCallback(callback, this))
    }


    fun setGOP(gop: Int, callback: CompletionCallback?) {
        // Accepts 1 through 30 inclusive, matching the gop check in setVideoConfig.
        if (gop in 1..30) {
            sendCmdData("AT+VIDEO -g$gop", SetGopCallback(callback))
        } else {
            callOnResult(callback, InvalidArgumentExecption())
        }
    }

    /**
     * Reads the -m flag: 0 gives H264, 1 gives H265, and any other number gives UNKNOWN. A missing
     * or non-numeric flag becomes SkyException 502.
     */
    fun getEncodingFormat(callback: CompletionCallbackWith<VideoCodec>) {
        sendCmdData("AT+VIDEO -?", object : CompletionCallbackWith<String> {
            override fun onSuccess(result: String?) {
                if (result == null)
                    return
                try {
                    val State = getResultArgument(result, "-m")!!
                    when (Integer.parseInt(State)) {
                        0 -> {
                            callback.onSuccess(VideoCodec.H264) //H264

                        }
                        1 -> {
                            callback.onSuccess(VideoCodec.H265) //H265

                        }
                        else -> {
                            callback.onSuccess(VideoCodec.UNKNOWN)

                        }
                    }
                } catch (e: Exception) {
                    callback.onFailure(SkyException(502, e))
                }
            }

            override fun onFailure(e: SkyException) {
                callback.onFailure(e)
            }
        })
    }

    /**
     * Uses the same 0/1 numbering for -m that getEncodingFormat reads back.
     */
    fun setEncodingFormat(encodingFormat: VideoCodec, callback: CompletionCallback?) {
        when (encodingFormat) {
            VideoCodec.UNKNOWN -> {
                callOnResult(callback, InvalidArgumentExecption())
            }
            VideoCodec.H264 -> {
                sendCmdData("AT+VIDEO -m0", SetH264Callback(callback))
            }
            VideoCodec.H265 -> {
                sendCmdData("AT+VIDEO -m1", SetH265Callback(callback))
            }
        }
    }


    /**
     * Recording start, recording stop and picture taking all use AT+AZ and differ only in the -p
     * value. Each reply is reduced to success or failure.
     */
    fun startRecordVideo(callback: CompletionCallback?) {
        sendCmdData("AT+AZ -p0", StartRecordCallback(callback))
    }


    fun stopRecordVideo(callback: CompletionCallback?) {
        sendCmdData("AT+AZ -p1", StopRecordCallback(callback))
    }


    fun takePicture(callback: CompletionCallback?) {
        sendCmdData("AT+AZ -p2", TakePictureCallback(callback))
    }

    /**
     * GetLedCallback reports true only when the -e flag parses to exactly 1.
     */
    fun getLED(callback: CompletionCallbackWith<Boolean>) {
        sendCmdData("AT+LED -?", GetLedCallback(callback, this))
    }

    fun setLED(enabled: Boolean, callback: CompletionCallback?) {
        // Example: setLED(true, cb) sends "AT+LED -e1", and false sends "AT+LED -e0".
        sendCmdData("AT+LED -e${if (enabled) 1 else 0}", SetLedCallback(callback))
    }

    /**
     * Parses all six flags from one AT+VIDEO -? reply. If any flag is missing or non-numeric, the
     * whole call fails with 502, and no partial config is delivered. Unrecognised numbers for -m
     * or -p still succeed, as UNKNOWN.
     */
    fun getVideoConfig(callback: CompletionCallbackWith<VideoConfig2>) {
        sendCmdData("AT+VIDEO -?", object : CompletionCallbackWith<String> {
            override fun onSuccess(result: String?) {
                if (result == null) return
                try {
                    val encodingFormat = getResultArgument(result, "-m")!!
                            .toInt().let { format ->
                                when (format) {
                                    0 -> VideoCodec.H264
                                    1 -> VideoCodec.H265
                                    else -> VideoCodec.UNKNOWN
                                }
                            }

                    val videoResolution = getResultArgument(result, "-p")!!
                            .toInt().let { p ->
                                when (p) {
                                    1 -> VideoResolution.VIDEO_320x180
                                    2 -> VideoResolution.VIDEO_640x360
                                    3 -> VideoResolution.VIDEO_1280x720
                                    else -> VideoResolution.UNKNOWN
                                }
                            }
                    // Same precedence as getFlip: both axes at 1 are checked first, so "-x1 -y1"
                    // gives Horizontal_And_Vertical rather than Horizontal.
                    val flipMode = run {
                        val valueX = getResultArgument(result, "-x")!!.toInt()
                        val valueY = getResultArgument(result, "-y")!!.toInt()
                        when {
                            valueX == 1 && valueY == 1 -> FlipMode.Horizontal_And_Vertical
                            valueX == 1 -> FlipMode.Horizontal
                            valueY == 1 -> FlipMode.Vertical
                            else -> FlipMode.None
                        }
                    }
                    val frameRate = getResultArgument(result, "-f")!!.toInt()
                    val bitrate = getResultArgument(result, "-b")!!.toInt()
                    val gop = getResultArgument(result, "-g")!!.toInt()

                    callback.onSuccess(VideoConfig2(videoResolution, encodingFormat, frameRate, bitrate, gop, flipMode))
                } catch (e: Exception) {
                    callback.onFailure(SkyException(502, e))
                }
            }

            override fun onFailure(e: SkyException) {
                callback.onFailure(e)
            }
        })
    }


    /**
     * Fields are validated in a fixed order: codec, resolution, fps, bitrate, gop, flip. Only the
     * first failing field is reported, by name, and nothing is sent unless all of them pass.
     */
    fun setVideoConfig(videoConfig: VideoConfig2, callback: CompletionCallback?) {
        if (videoConfig.codec == VideoCodec.UNKNOWN) {
            callOnResult(callback, InvalidArgumentExecption("encodingFormat"))
            return
        }
        if (videoConfig.videoResolution == VideoResolution.UNKNOWN) {
            callOnResult(callback, InvalidArgumentExecption("resolution"))
            return
        }
        if (videoConfig.fps < 1 || videoConfig.fps > 25) {
            callOnResult(callback, InvalidArgumentExecption("frameRate"))
            return
        }
        if (videoConfig.bitrate < 100 || videoConfig.bitrate > 9999) {
            callOnResult(callback, InvalidArgumentExecption("bitrate"))
            return
        }
        if (videoConfig.gop < 1 || videoConfig.gop > 30) {
            callOnResult(callback, InvalidArgumentExecption("gop"))
            return
        }
        if (videoConfig.flipMode == FlipMode.UNKNOWN) {
            callOnResult(callback, InvalidArgumentExecption("flip"))
            return
        }
        // UNKNOWN was rejected above, so else here can only mean H264.
        val encodingFormat = when (videoConfig.codec) {
            VideoCodec.H265 -> 1
            else -> 0
        }
        // With UNKNOWN already rejected, the else branch is reached only by VIDEO_320x180, which
        // maps to 1.
        val resolution = when (videoConfig.videoResolution) {
            VideoResolution.VIDEO_640x360 -> 2
            VideoResolution.VIDEO_1280x720 -> 3
            else -> 1
        }
        val (valueX, valueY) = when (videoConfig.flipMode) {
            FlipMode.Horizontal -> 1 to 0
            FlipMode.Vertical -> 0 to 1
            FlipMode.Horizontal_And_Vertical -> 1 to 1
            else -> 0 to 0
        }

        // Sends every setting in one command. Example: H265, 1280x720, fps 25, Horizontal, bitrate
        // 2000 and gop 30 give "AT+VIDEO -m1 -p3 -f25 -x1 -y0 -b2000 -g30".
        sendCmdData("AT+VIDEO -m$encodingFormat -p$resolution -f${videoConfig.fps} -x$valueX -y$valueY -b${videoConfig.bitrate} -g${videoConfig.gop}",
                SetVideoConfigCallback(callback))
    }

    fun setNetConfig(netConfig: NetConfig, callback: CompletionCallback?) {
        // Both the empty-string check and the IpValidator check report the same "netConfig"
        // argument name, so the caller cannot tell which field failed.
        if (TextUtils.isEmpty(netConfig.ip) || TextUtils.isEmpty(netConfig.gateway)) {
            callOnResult(callback, InvalidArgumentExecption("netConfig"))
            return
        }


        if (!IpValidator.isValid(netConfig.ip) || !IpValidator.isValid(netConfig.gateway)) {
            callOnResult(callback, InvalidArgumentExecption("netConfig"))
            return
        }

        // The IP and gateway are placed directly after -a and -g with no separator.
        sendCmdData("AT+NET -a${netConfig.ip} -g${netConfig.gateway}", SetNetConfigCallback(callback))
    }

    fun setTime(time: Long, callback: CompletionCallback?) {
        // The milliseconds value is formatted with SimpleDateFormat's default locale and time
        // zone. The formatted value contains a space between the date and the time, so that space
        // ends up inside the command.
        sendCmdData("AT+DATE -s${SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time)}", SetTimeCallback(callback))
    }

    /**
     * Accepts any string that begins with "AT+", ignoring case. Error replies pass it too, so
     * sendCmdData can turn them into failures.
     */
    class AtPrefixFilter : AsyncRequestHandler.RequestCondition<String> {

        override fun onHandle(data: String): Boolean {
            return data.startsWith("AT+", true)
        }
    }

    /**
     * Holds the client only to reach getResultArgument. The version is the first token starting
     * with "V" or "v", with every V removed, so "v1.0" becomes "1.0". When no token matches, null
     * is passed to onSuccess instead of a failure.
     */
    class GetVersionCallback(private val callback: CompletionCallbackWith<String>, private val commandSender: AtCommandClient) : CompletionCallbackWith<String> {

        override fun onSuccess(result: String?) {
            // The null-result return ends the call without reaching callback, a pattern shared by
            // the other parsing adapters.
            if (result == null) return
            try {
                callback.onSuccess(commandSender.getResultArgument(result, "V"))
            } catch (e: Exception) {
                callback.onFailure(SkyException(502, e))
            }
        }

        override fun onFailure(e: SkyException) {
            callback.onFailure(e)
        }
    }

    /**
     * Adapts the String reply callback to a CompletionCallback: success becomes onResult(null),
     * and failure passes the SkyException on. Every Set*, record and picture adapter below follows
     * this same shape, and a null callback is allowed.
     */
    class RestartCallback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {

        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }

    /**
     * The three resolution adapters are identical. Which one is used depends only on the size
     * chosen in setResolution.
     */
    class SetResolution320x180Callback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }

    class SetResolution640x360Callback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {

        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }


        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }

    class SetResolution1280x720Callback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {

        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }


    /**
     * Ignores the reply text. Any reply that is not an error prefix counts as success.
     */
    class StartRecordCallback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {

        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }


        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }


    class StopRecordCallback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }


    class TakePictureCallback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }


    /**
     * Used by setFlip only; setVideoConfig reports flip changes through SetVideoConfigCallback
     * instead.
     */
    class SetFlipCallback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }

    /**
     * Parses the -b flag as Int. A missing flag or non-numeric text becomes SkyException 502, and
     * device failures are passed through unchanged.
     */
    class GetBitrateCallback(private val callback: CompletionCallbackWith<Int>, private val commandSender: AtCommandClient) : CompletionCallbackWith<String> {

        override fun onSuccess(result: String?) {
            if (result == null) return
            try {
                callback.onSuccess(commandSender.getResultArgument(result, "-b")!!.toInt())
            } catch (e: Exception) {
                callback.onFailure(SkyException(502, e))
            }
        }

        override fun onFailure(e: SkyException) {
            callback.onFailure(e)
        }
    }


    /**
     * Reached only after setBitrate's 100..9999 check passes.
     */
    class SetBitrateCallback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }

    /**
     * Same parsing shape as GetBitrateCallback, but for the -f flag.
     */
    class GetFrameRateCallback(private val callback: CompletionCallbackWith<Int>, private val commandSender: AtCommandClient) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            if (result == null) return
            try {
                callback.onSuccess(commandSender.getResultArgument(result, "-f")!!.toInt())
            } catch (e: Exception) {
                callback.onFailure(SkyException(502, e))
            }
        }

        override fun onFailure(e: SkyException) {
            callback.onFailure(e)
        }
    }

    /**
     * Reached only after setFrameRate's 1..25 check passes.
     */
    class SetFrameRateCallback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }

    /**
     * Same parsing shape as GetBitrateCallback, but for the -g flag.
     */
    class GetGopCallback(private val callback: CompletionCallbackWith<Int>, private val commandSender: AtCommandClient) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            if (result == null) return
            try {
                callback.onSuccess(commandSender.getResultArgument(result, "-g")!!.toInt())
            } catch (e: Exception) {
                callback.onFailure(SkyException(502, e))
            }
        }

        override fun onFailure(e: SkyException) {
            callback.onFailure(e)
        }
    }


    /**
     * Reached only after setGOP's 1..30 check passes.
     */
    class SetGopCallback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }

    /**
     * The H264 and H265 adapters behave the same; setEncodingFormat picks one by codec.
     */
    class SetH264Callback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }

    class SetH265Callback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }

    /**
     * Any -e value other than 1, including 0 or 2, is reported as false.
     */
    class GetLedCallback(private val callback: CompletionCallbackWith<Boolean>, private val commandSender: AtCommandClient) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            if (result == null) return
            try {
                callback.onSuccess(commandSender.getResultArgument(result, "-e")!!.toInt() == 1)
            } catch (e: Exception) {
                callback.onFailure(SkyException(502, e))
            }
        }

        override fun onFailure(e: SkyException) {
            callback.onFailure(e)
        }
    }

    /**
     * Reports the outcome of the -e1 or -e0 write from setLED.
     */
    class SetLedCallback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }

    /**
     * A single result covers the whole combined AT+VIDEO write from setVideoConfig.
     */
    class SetVideoConfigCallback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }

    /**
     * Reached only after both addresses pass the empty and IpValidator checks.
     */
    class SetNetConfigCallback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }


        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }

    /**
     * Reports the outcome of the AT+DATE -s write.
     */
    class SetTimeCallback(private val callback: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callback?.onResult(null)
        }

        override fun onFailure(e: SkyException) {
            callback?.onResult(e)
        }
    }


    companion object {
        // the bodies of the posted SuccessTask/FailureTask/ResultTask (kind 0)
        @JvmStatic fun deliverSuccess(callBack: CompletionCallbackWith<Any?>?, value: Any?) = callBack?.onSuccess(value)
        /**
         * Each deliver function does nothing when the callback is null, because of the safe call.
         */
        @JvmStatic fun deliverFailure(callBack: CompletionCallbackWith<*>?, error: SkyException) = callBack?.onFailure(error)
        @JvmStatic fun deliverResult(callBack: CompletionCallback?, error: SkyException?) = callBack?.onResult(error)
    }
}
