/*
 * Drives a camera over a line-based text command link. Most getters and setters build an ASCII
 * command, append a checksum with genSendControlCmd and pass it to sendCmdData. sendCmdData queues
 * the command on one AsyncRequestHandler together with a reply matcher, a timeout and a listener.
 * A subclass supplies the transport through isConnected and writeData, and it must pass incoming
 * text to receiveData, the only place where queued requests are fed replies. The listener strips
 * each reply down to its argument and posts it through TaskDispatcher to a per-command adapter,
 * which parses it into a typed value or maps the outcome onto a CompletionCallback. Setters check
 * their arguments first and report bad ones without sending, and the two zoom-step commands are
 * written directly without waiting for a reply.
 */
package com.galbedex.rcsdk.aicamera

import app.callback3.CompletionRunnable
import android.text.TextUtils
import com.galbedex.rcsdk.codec.AsyncRequestHandler
import com.galbedex.rcsdk.codec.ByteUtils
import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.DisconnectException
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.error.TimeoutException
import com.galbedex.rcsdk.common.payload.ExtConfig
import com.galbedex.rcsdk.common.payload.Resolution
import com.galbedex.rcsdk.common.payload.SDCardCapacity
import com.galbedex.rcsdk.common.payload.ThermalPalette
import com.galbedex.rcsdk.common.payload.ThermalSceneMode
import com.galbedex.rcsdk.common.payload.VideoConfig
import com.galbedex.rcsdk.common.payload.VideoEffectConfig
import com.galbedex.rcsdk.log.DateUtils
import com.galbedex.rcsdk.log.Logger
import params.MathUtils

/**
 * Each instance owns its own request handler, so replies are only matched against requests sent
 * through the same controller; the digit after "#TPUD" in every command is the payload length in
 * hex, as setGateway and setIP compute explicitly.
 */
abstract class CameraController {
    companion object {
        // The bodies of the posted CompletionRunnable: kind 0 the zoom-in write's result, 1 and 2
        // the rejected palette and zoom ratio, 3 the zoom-out write's result.
        @JvmStatic fun addZoomRatiosDone(callBack: CompletionCallback?) = callBack?.onResult(null)

        /**
         * Reports the bad palette through MathUtils.notifyInvalidParam; with a null callback the
         * rejection is silent.
         */
        @JvmStatic fun rejectThermalPalette(callBack: CompletionCallback?) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("palette", callBack)
            }
        }

        /**
         * Same rejection path as the palette, naming "ZoomRatios" as the bad parameter.
         */
        @JvmStatic fun rejectZoomRatios(callBack: CompletionCallback?) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("ZoomRatios", callBack)
            }
        }

        @JvmStatic fun subtractZoomRatiosDone(callBack: CompletionCallback?) = callBack?.onResult(null)
    }

    /**
     * Starts false, so printLog writes nothing until isDebug is set.
     */
    private var _internal_isDebug: Boolean = false
    /**
     * Requests are added only in sendCmdData and incoming data is dispatched only in receiveData,
     * so both must target this same instance.
     */
    private val asyncRequestHandler = AsyncRequestHandler<String>()


    /**
     * Checked before every queued command; false makes sendCmdData fail at once with
     * DisconnectException instead of queueing.
     */
    abstract fun isConnected(): Boolean


    /**
     * Receives the checksummed command text; for queued requests sendCmdData has already appended
     * CRLF before this is called.
     */
    abstract fun writeData(cmd: String)


    var isDebug: Boolean
        get() = this._internal_isDebug
        set(bo) {
            this._internal_isDebug = bo
        }

    // Appends the hex checksum (low byte of the character sum) to the command
    private fun genSendControlCmd(cmd: String): String {
        // The sum is taken over the UTF-8 bytes, so for the ASCII commands built here it equals
        // the sum of the character codes.
        val bytes = cmd.toByteArray(Charsets.UTF_8)
        // Held as a Char; each step adds the byte as an Int and converts back, so the running
        // total can exceed one byte until the truncation below.
        var sumData: Char = 0.toChar()
        for (b in bytes) {
            sumData = (sumData.code + b).toChar()
        }

        // Only the low byte of the sum survives toByte: for "#TPUD2rMOD00" the codes add to 836 =
        // 0x344, so 0x44 is hex-encoded and appended, giving "#TPUD2rMOD0044".
        val sumDataHex: String = ByteUtils.byteToHex(sumData.code.toByte())!!
        return cmd + sumDataHex
    }

    /**
     * sendCmdData is the common path for every request that expects a reply: cmdFlag selects which
     * replies count as the answer and which text is stripped from them, and callBack receives
     * either the stripped argument or an exception.
     */
    private fun sendCmdData(sendData: String, cmdFlag: String?, callBack: CompletionCallbackWith<String>?) {
        // Even an immediate disconnect failure is posted through TaskDispatcher, so callers get
        // every outcome the same asynchronous way.
        if (!isConnected()) {
            TaskDispatcher.post { callBack?.onFailure(DisconnectException()) }
            return
        }
        val handler = this.asyncRequestHandler
        // The flag doubles as the request id; a null flag falls back to "0".
        val id = cmdFlag ?: "0"
        // The matcher decides which incoming data belongs to this request and the listener turns
        // that data, or its absence, into a callback.
        val matcher = CommandReplyMatcher(cmdFlag)
        val listener = CommandReplyListener(this, sendData, cmdFlag, callBack)
        // The write is wrapped in the request lambda, so the handler decides when it is sent; 5000
        // is the timeout handed to the request, after which the listener reports TimeoutException.
        handler.enqueue(
            AsyncRequestHandler.Request(id, {
                printLog("发送数据:$sendData")
                // The device is given line-terminated commands; receiveData later gets the reply
                // text that the matcher inspects.
                writeData("$sendData\r\n")
            }, matcher, 5000L, listener, sendData)
        )
    }


    /**
     * Bypasses the request queue and the isConnected check: the write goes straight out and kind 0
     * is posted, so the caller hears success without any reply being awaited.
     */
    fun addZoomRatios(callBack: CompletionCallback?) {
        writeData(genSendControlCmd("#TPUD2wDZM0A"))
        TaskDispatcher.post(CompletionRunnable(0, callBack))
    }


    /**
     * The stripped reply is passed on unchanged; a null result would throw at the adapter's
     * non-null assertion.
     */
    fun getCameraModel(callBack: CompletionCallbackWith<String>) {
        sendCmdData(genSendControlCmd("#TPUD2rMOD00"), "MOD", CameraModelResultAdapter(callBack))
    }

    private class CameraModelResultAdapter(private val callBack: CompletionCallbackWith<String>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack.onSuccess(result!!)
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }


    fun getCameraVersion(callBack: CompletionCallbackWith<String>) {
        sendCmdData(genSendControlCmd("#TPUD2rVER00"), "VER", CameraVersionResultAdapter(callBack))
    }

    private class CameraVersionResultAdapter(private val callBack2: CompletionCallbackWith<String>) :
        CompletionCallbackWith<String> {
        /**
         * A reply containing a dot is taken as an already formatted version string.
         */
        override fun onSuccess(result: String?) {
            var version: String?
            if (result != null && result.contains(".")) {
                version = result
            } else {
                // Otherwise the first six characters are read as three hex pairs: "0A0B0C" becomes
                // "10.11.12", "010203" becomes "1.2.3".
                try {
                    val substring = result?.substring(0, 2)
                    val hm = result?.substring(2, 4)
                    val mm = result?.substring(4, 6)
                    val v1 = ByteUtils.hexToInt(substring!!)
                    val v2 = ByteUtils.hexToInt(hm!!)
                    val v3 = ByteUtils.hexToInt(mm!!)
                    version = "$v1.$v2.$v3"
                } catch (e: Exception) {
                    Logger.getDefault().logException(e)
                    version = result
                }
            }
            callBack2.onSuccess(version)
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getExtConfig(callBack: CompletionCallbackWith<ExtConfig>) {
        sendCmdData(genSendControlCmd("#TPUD2rEXT00"), "EXT", ExtConfigResultAdapter(callBack))
    }

    private class ExtConfigResultAdapter(private val callBack2: CompletionCallbackWith<ExtConfig>) :
        CompletionCallbackWith<String> {
        /**
         * Reads single hex characters at index 3 and then index 2 into the first two constructor
         * arguments and always passes false for the third; an argument "0010" gives (false, true,
         * false).
         */
        override fun onSuccess(result: String?) {
            callBack2.onSuccess(
                ExtConfig(
                    ByteUtils.hexToInt(result!!.substring(3, 4)) == 1,
                    ByteUtils.hexToInt(result.substring(2, 3)) == 1,
                    false
                )
            )
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getGateway(callBack: CompletionCallbackWith<String>) {
        sendCmdData(genSendControlCmd("#TPUD2rGTW00"), "GTW", GatewayResultAdapter(callBack))
    }

    private class GatewayResultAdapter(private val callBack2: CompletionCallbackWith<String>) :
        CompletionCallbackWith<String> {
        /**
         * Gateway and IP replies are delivered exactly as getResultArgument left them, with no
         * further parsing.
         */
        override fun onSuccess(result: String?) {
            callBack2.onSuccess(result)
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getIP(callBack: CompletionCallbackWith<String>) {
        sendCmdData(genSendControlCmd("#TPUD2rIPV00"), "IPV", IpResultAdapter(callBack))
    }

    private class IpResultAdapter(private val callBack2: CompletionCallbackWith<String>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack2.onSuccess(result)
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getRanging(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(genSendControlCmd("#TPUD2rSLR00"), "SLR", RangingResultAdapter(callBack))
    }

    private class RangingResultAdapter(private val callBack2: CompletionCallbackWith<Int>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // Only the first four characters are read as one hex number, so "01F4" gives 500 and
            // any trailing characters are ignored; fewer than four characters throw.
            callBack2.onSuccess(ByteUtils.hexToInt(result!!.substring(0, 4)))
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getRecordVideoState(callBack: CompletionCallbackWith<Boolean>) {
        sendCmdData(genSendControlCmd("#TPUD2rREC00"), "REC", RecordStateResultAdapter(callBack))
    }

    private class RecordStateResultAdapter(private val callBack2: CompletionCallbackWith<Boolean>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // Only "00" and "01" are accepted; any other argument is reported as failure code 502
            // carrying the raw text.
            if (result!! == "00") {
                callBack2.onSuccess(false)
            } else if (result == "01") {
                callBack2.onSuccess(true)
            } else {
                callBack2.onFailure(SkyException(502, result))
            }
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getResolution(callBack: CompletionCallbackWith<Resolution>) {
        sendCmdData(genSendControlCmd("#TPUD2rVID00"), "VID", ResolutionResultAdapter(callBack))
    }

    private class ResolutionResultAdapter(private val callBack2: CompletionCallbackWith<Resolution>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // Codes "00" to "03" map to 720P, 1080P, 2K and 4K in that order, the same values
            // setResolution appends; anything else fails with 502.
            if (result!! == "00") {
                callBack2.onSuccess(Resolution.R_720P)
            } else if (result == "01") {
                callBack2.onSuccess(Resolution.R_1080P)
            } else if (result == "02") {
                callBack2.onSuccess(Resolution.R_2K)
            } else if (result == "03") {
                callBack2.onSuccess(Resolution.R_4K)
            } else {
                callBack2.onFailure(SkyException(502, result))
            }
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getSDCardCapacity(callBack: CompletionCallbackWith<SDCardCapacity>) {
        sendCmdData(genSendControlCmd("#TPUD2rSDC01"), "SDC", SdCardCapacityResultAdapter(callBack))
    }

    private class SdCardCapacityResultAdapter(private val callBack2: CompletionCallbackWith<SDCardCapacity>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String) {
            // "NNNNN", compared ignoring case, is taken as an empty capacity and reported as (0,
            // 0) without parsing.
            if (value.equals("NNNNN", ignoreCase = true)) {
                callBack2.onSuccess(SDCardCapacity(0, 0))
                return
            }
            // characters 0-4 and 5-9 each hold a five-digit hex number
            var firstGroup = 0
            var secondGroup = 0
            try {
                var i = 0
                while (i < 5) {
                    // Each digit is placed by its position: i = 0 shifts by 16 bits and i = 4 by
                    // none, so "0001A00200" gives a first group of 0x1A = 26 and a second of 0x200
                    // = 512.
                    val shift = (4 - i) * 4
                    firstGroup = firstGroup or ((ByteUtils.hexToInt(value[i].toString()) and 255) shl shift)
                    secondGroup = secondGroup or ((ByteUtils.hexToInt(value[i + 5].toString()) and 255) shl shift)
                    i++
                }
                // The second group is passed as the first constructor argument and the first group
                // as the second.
                callBack2.onSuccess(SDCardCapacity(secondGroup, firstGroup))
            } catch (e: Exception) {
                callBack2.onFailure(SkyException(502, e.message))
            }
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getThermalAirspaceNoiseReduction(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rTAR00"),
            "TAR",
            ThermalAirspaceNoiseResultAdapter(callBack)
        )
    }

    private class ThermalAirspaceNoiseResultAdapter(private val callBack2: CompletionCallbackWith<Int>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // The whole argument is read as one hex number, so "32" gives 50; the thermal getters
            // below use this same parse.
            callBack2.onSuccess(ByteUtils.hexToInt(result!!))
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getThermalBrightness(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(genSendControlCmd("#TPUD2rTIB00"), "TIB", ThermalBrightnessResultAdapter(callBack))
    }

    private class ThermalBrightnessResultAdapter(private val callBack2: CompletionCallbackWith<Int>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack2.onSuccess(ByteUtils.hexToInt(result!!))
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getThermalContrastRatio(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(genSendControlCmd("#TPUD2rTIC00"), "TIC", ThermalContrastResultAdapter(callBack))
    }

    private class ThermalContrastResultAdapter(private val callBack2: CompletionCallbackWith<Int>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack2.onSuccess(ByteUtils.hexToInt(result!!))
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getThermalDetailEnhancement(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(genSendControlCmd("#TPUD2rTDI00"), "TDI", ThermalDetailResultAdapter(callBack))
    }

    private class ThermalDetailResultAdapter(private val callBack2: CompletionCallbackWith<Int>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack2.onSuccess(ByteUtils.hexToInt(result!!))
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getThermalGamma(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(genSendControlCmd("#TPUD2rTGM00"), "TGM", ThermalGammaResultAdapter(callBack))
    }

    private class ThermalGammaResultAdapter(private val callBack2: CompletionCallbackWith<Int>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack2.onSuccess(ByteUtils.hexToInt(result!!))
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getThermalPalette(callBack: CompletionCallbackWith<ThermalPalette>) {
        sendCmdData(genSendControlCmd("#TPUD2rIMG00"), "IMG", ThermalPaletteResultAdapter(callBack))
    }

    private class ThermalPaletteResultAdapter(private val callBack2: CompletionCallbackWith<ThermalPalette>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // Text-to-enum conversion is left to ThermalPalette.find, which receives the argument
            // as is.
            callBack2.onSuccess(ThermalPalette.find(result))
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getThermalSceneMode(callBack: CompletionCallbackWith<ThermalSceneMode>) {
        sendCmdData(genSendControlCmd("#TPUD2rTSM00"), "TSM", ThermalSceneModeResultAdapter(callBack))
    }

    private class ThermalSceneModeResultAdapter(private val callBack2: CompletionCallbackWith<ThermalSceneMode>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack2.onSuccess(ThermalSceneMode.find(result))
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getThermalShutter(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(genSendControlCmd("#TPUD2rTAS00"), "TAS", ThermalShutterResultAdapter(callBack))
    }

    private class ThermalShutterResultAdapter(private val callBack2: CompletionCallbackWith<Int>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack2.onSuccess(ByteUtils.hexToInt(result!!))
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getThermalTimeDomainDenoising(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(genSendControlCmd("#TPUD2rTTR00"), "TTR", ThermalDenoisingResultAdapter(callBack))
    }

    private class ThermalDenoisingResultAdapter(private val callBack2: CompletionCallbackWith<Int>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack2.onSuccess(ByteUtils.hexToInt(result!!))
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getVideoConfig(callBack: CompletionCallbackWith<VideoConfig>) {
        sendCmdData(genSendControlCmd("#TPUD2rVOM00"), "VOM", VideoConfigResultAdapter(callBack))
    }

    private class VideoConfigResultAdapter(private val callBack2: CompletionCallbackWith<VideoConfig>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // Layout mirrors setVideoConfig: two one-character flags, two hex pairs, then four hex
            // characters read from index 6 to 9; any shorter reply throws and becomes failure 502.
            try {
                callBack2.onSuccess(
                    VideoConfig(
                        ByteUtils.hexToInt(result!!.substring(0, 1)) == 1,
                        ByteUtils.hexToInt(result.substring(1, 2)) == 1,
                        ByteUtils.hexToInt(result.substring(2, 4)),
                        ByteUtils.hexToInt(result.substring(4, 6)),
                        ByteUtils.hexToInt(result.substring(6, 10))
                    )
                )
            } catch (e: Exception) {
                callBack2.onFailure(SkyException(502, e))
            }
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getVideoEffectConfig(callBack: CompletionCallbackWith<VideoEffectConfig>) {
        sendCmdData(genSendControlCmd("#TPUD2rIQE00"), "IQE", VideoEffectResultAdapter(callBack))
    }

    private class VideoEffectResultAdapter(private val callBack2: CompletionCallbackWith<VideoEffectConfig>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            try {
                val text = result!!
                // Layout mirrors setVideoEffectConfig: one hex character each for id and style,
                // then five hex pairs, twelve characters in all.
                VideoEffectConfig().apply {
                    this.id = ByteUtils.hexToInt(text.substring(0, 1))
                    this.style = ByteUtils.hexToInt(text.substring(1, 2))
                    this.tone = ByteUtils.hexToInt(text.substring(2, 4))
                    this.brightness = ByteUtils.hexToInt(text.substring(4, 6))
                    this.saturation = ByteUtils.hexToInt(text.substring(6, 8))
                    this.contrastRatio = ByteUtils.hexToInt(text.substring(8, 10))
                    this.sharpness = ByteUtils.hexToInt(text.substring(10, 12))
                }.let {
                    callBack2.onSuccess(it)
                }

            } catch (e: Exception) {
                callBack2.onFailure(SkyException(502, e))
            }
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun getZoomRatios(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(genSendControlCmd("#TPUD2rDZM00"), "DZM", ZoomRatiosResultAdapter(callBack))
    }

    private class ZoomRatiosResultAdapter(private val callBack2: CompletionCallbackWith<Int>) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            val text = result!!
            try {
                // The whole argument is parsed as hex, so the "03" written by setZoomRatios(3)
                // reads back as 3.
                callBack2.onSuccess(ByteUtils.hexToInt(text))
            } catch (e: Exception) {
                callBack2.onFailure(SkyException(502, e))
            }
        }

        override fun onFailure(e: SkyException?) {
            callBack2.onFailure(e)
        }
    }


    fun reboot(callBack: CompletionCallback?) {
        // Only the reply's arrival matters here; its argument is ignored.
        sendCmdData(genSendControlCmd("#TPUD2wRST00"), "RST", RebootAck(callBack))
    }

    private class RebootAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            // Every Ack class maps the String outcome onto CompletionCallback the same way: null
            // means success and the exception means failure, and a null callback ignores both.
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    /**
     * Incoming text from the transport must come through here so that pending requests can be
     * matched and completed.
     */
    fun receiveData(data: String) {
        this.asyncRequestHandler.dispatchData(data)
    }


    fun reset(callBack: CompletionCallback?) {
        // Same acknowledgement handling as reboot, with the "RTF" flag.
        sendCmdData(genSendControlCmd("#TPUD2wRTF01"), "RTF", ResetAck(callBack))
    }

    private class ResetAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setExtConfig(config: ExtConfig, callBack: CompletionCallback?) {
        sendCmdData(
            genSendControlCmd(
                "#tpUD4wEXT0" + (if (config.calibrationThermal) "1" else "0") + (if (config.osd) "1" else "0") + (if (config.led) "1" else "0")
            ), "EXT", ExtConfigSetAck(callBack)
        )
    }

    private class ExtConfigSetAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setGateway(gateway: String, callBack: CompletionCallback?) {
        // The length field is a single hex digit: a 12-character gateway gives "0C", and only its
        // second character "C" is sent.
        val lenHex = ByteUtils.byteToHex(gateway.length.toByte())
        // When byteToHex returns null, "F" is used as the length digit.
        val realLenHex = lenHex?.substring(1) ?: "F"
        sendCmdData(genSendControlCmd("#TPUD" + realLenHex + "wGTW" + gateway), "GTW", SetGatewayAck(callBack))
    }

    private class SetGatewayAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setIP(ip: String, callBack: CompletionCallback?) {
        // Builds the length digit exactly as setGateway does, then sends the IP text as the
        // payload.
        val lenHex = ByteUtils.byteToHex(ip.length.toByte())
        val realLenHex = lenHex?.substring(1) ?: "F"
        sendCmdData(genSendControlCmd("#TPUD" + realLenHex + "wIPV" + ip), "IPV", SetIpAck(callBack))
    }

    private class SetIpAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setResolution(resolution: Resolution, callBack: CompletionCallback?) {
        // UNKNOWN is rejected locally; any other resolution appends its value after "0" to fill
        // the two-character payload.
        if (resolution == Resolution.UNKNOWN) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("resolution", callBack)
            }
        } else {
            sendCmdData(genSendControlCmd("#TPUD2wVID0" + resolution.value), "VID", SetResolutionAck(callBack))
        }
    }

    private class SetResolutionAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setThermalAirspaceNoiseReduction(value: Int, callBack: CompletionCallback?) {
        // Keeping the value in 0..100 keeps it within one byte, whose two hex digits fill the
        // two-character payload; 100 is sent as "64".
        if (value !in 0..100) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("value(0-100)", callBack)
            }
        } else {
            sendCmdData(
                genSendControlCmd("#TPUD2wTAR" + ByteUtils.intToHex(value)),
                "TAR",
                SetThermalAirspaceAck(callBack)
            )
        }
    }

    private class SetThermalAirspaceAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setThermalBrightness(value: Int, callBack: CompletionCallback?) {
        if (value !in 0..100) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("value(0-100)", callBack)
            }
        } else {
            sendCmdData(
                genSendControlCmd("#TPUD2wTIB" + ByteUtils.intToHex(value)),
                "TIB",
                SetThermalBrightnessAck(callBack)
            )
        }
    }

    private class SetThermalBrightnessAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setThermalContrastRatio(value: Int, callBack: CompletionCallback?) {
        if (value !in 0..100) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("value(0-100)", callBack)
            }
        } else {
            sendCmdData(
                genSendControlCmd("#TPUD2wTIC" + ByteUtils.intToHex(value)),
                "TIC",
                SetThermalContrastAck(callBack)
            )
        }
    }

    private class SetThermalContrastAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setThermalDetailEnhancement(value: Int, callBack: CompletionCallback?) {
        if (value !in 0..100) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("value(0-100)", callBack)
            }
        } else {
            sendCmdData(
                genSendControlCmd("#TPUD2wTDI" + ByteUtils.intToHex(value)),
                "TDI",
                SetThermalDetailAck(callBack)
            )
        }
    }

    private class SetThermalDetailAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setThermalGamma(value: Int, callBack: CompletionCallback?) {
        if (value !in 0..100) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("value(0-100)", callBack)
            }
        } else {
            sendCmdData(genSendControlCmd("#TPUD2wTGM" + ByteUtils.intToHex(value)), "TGM", SetThermalGammaAck(callBack))
        }
    }

    private class SetThermalGammaAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setThermalPalette(palette: ThermalPalette, callBack: CompletionCallback?) {
        // UNKNOWN posts kind 1, which reports the invalid palette, instead of sending anything.
        if (palette == ThermalPalette.UNKNOWN) {
            TaskDispatcher.post(CompletionRunnable(1, callBack))
            return
        }
        sendCmdData(genSendControlCmd("#TPUD2wIMG" + palette.value), "IMG", SetThermalPaletteAck(callBack))
    }

    private class SetThermalPaletteAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setThermalSceneMode(mode: ThermalSceneMode, callBack: CompletionCallback?) {
        // UNKNOWN is rejected with notifyInvalidParam; other modes append their value as the
        // payload.
        if (mode == ThermalSceneMode.UNKNOWN) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("ThermalSceneMode", callBack)
            }
        } else {
            sendCmdData(genSendControlCmd("#TPUD2wTSM" + mode.value), "TSM", SetThermalSceneModeAck(callBack))
        }
    }

    private class SetThermalSceneModeAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setThermalShutter(time: Int, callBack: CompletionCallback?) {
        // The shutter value has its own accepted range, 5..100, checked before anything is sent.
        if (time !in 5..100) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("time(5-100)", callBack)
            }
        } else {
            sendCmdData(genSendControlCmd("#TPUD2wTAS" + ByteUtils.intToHex(time)), "TAS", SetThermalShutterAck(callBack))
        }
    }

    private class SetThermalShutterAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setThermalTimeDomainDenoising(value: Int, callBack: CompletionCallback?) {
        if (value !in 0..100) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("value(0-100)", callBack)
            }
        } else {
            sendCmdData(
                genSendControlCmd("#TPUD2wTTR" + ByteUtils.intToHex(value)),
                "TTR",
                SetThermalDenoisingAck(callBack)
            )
        }
    }

    private class SetThermalDenoisingAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setTime(time: Long, callBack: CompletionCallback?) {
        // The payload is the six-digit time, ".00" and the six-digit date, 6 + 3 + 6 = 15
        // characters, which is why the length digit is F; the formatting itself is left to
        // DateUtils.formatTimestamp.
        val t = DateUtils.formatTimestamp(time, "HHmmss")
        val d = DateUtils.formatTimestamp(time, "ddMMyy")
        sendCmdData(genSendControlCmd("#TPUDFwTIM$t.00$d"), "TIM", SetTimeAck(callBack))
    }

    private class SetTimeAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setVideoConfig(config: VideoConfig, callBack: CompletionCallback?) {
        // The payload is two flags, two hex bytes, the word hex of bitRate and a trailing "1",
        // eleven characters to match length B when wordToHex gives four; frameRate and gop are
        // masked to their low byte, so 300 would be sent as 44, "2C".
        sendCmdData(
            genSendControlCmd(
                "#TPUDBwVOM" + (if (config.isHFlip) "1" else "0") + (if (config.isVFlip) "1" else "0") + ByteUtils.byteToHex(
                    (config.frameRate and 255).toByte()
                ) + ByteUtils.byteToHex((config.gop and 255).toByte()) + ByteUtils.wordToHex(config.bitRate) + "1"
            ), "VOM", SetVideoConfigAck(callBack)
        )
    }

    private class SetVideoConfigAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setVideoEffectConfig(config: VideoEffectConfig, callBack: CompletionCallback?) {
        // id and style are each appended as a single hex digit, so only 0..15 are accepted to keep
        // the fixed-width layout.
        if (!(config.id <= 15 && config.id >= 0)) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("id", callBack)
            }
        } else if (!(config.style <= 15 && config.style >= 0)) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("style", callBack)
            }
        } else if (!(config.tone <= 255 && config.tone >= 0)) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("tone", callBack)
            }
        } else if (!(config.brightness <= 255 && config.brightness >= 0)) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("brightness", callBack)
            }
        } else if (!(config.saturation <= 255 && config.saturation >= 0)) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("saturation", callBack)
            }
        } else if (!(config.contrastRatio <= 255 && config.contrastRatio >= 0)) {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("contrastRatio", callBack)
            }
        } else if (config.sharpness <= 255 && config.sharpness >= 0) {
            sendCmdData(
                genSendControlCmd(
                    "#TPUDCwIQE" + "%X".format(config.id) + "%X".format(config.style) + ByteUtils.intToHex(config.tone) + ByteUtils.intToHex(
                        config.brightness
                    ) + ByteUtils.intToHex(
                        config.saturation
                    ) + ByteUtils.intToHex(config.contrastRatio) + ByteUtils.intToHex(config.sharpness)
                ), "IQE", SetVideoEffectAck(callBack)
            )
        } else {
            if (callBack != null) {
                MathUtils.notifyInvalidParam("sharpness", callBack)
            }
        }
    }

    private class SetVideoEffectAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun setZoomRatios(value: Int, callBack: CompletionCallback?) {
        // Only 0..4 is sent, as "0" plus the digit, so 3 gives "#TPUD2wDZM03"; out-of-range values
        // post kind 2, which reports an invalid parameter.
        if (value !in 0..4) {
            TaskDispatcher.post(CompletionRunnable(2, callBack))
        } else {
            sendCmdData(genSendControlCmd("#TPUD2wDZM0" + value), "DZM", SetZoomRatiosAck(callBack))
        }
    }

    private class SetZoomRatiosAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(value: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun startRecordVideo(callBack: CompletionCallback?) {
        sendCmdData(genSendControlCmd("#TPUD2wREC01"), "REC", StartRecordAck(callBack))
    }

    private class StartRecordAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun stopRecordVideo(callBack: CompletionCallback?) {
        sendCmdData(genSendControlCmd("#TPUD2wREC00"), "REC", StopRecordAck(callBack))
    }

    private class StopRecordAck(private val callBack2: CompletionCallback?) :
        CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack2?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack2?.onResult(e)
        }
    }


    fun subtractZoomRatios(callBack: CompletionCallback?) {
        // Same direct write and immediate posted completion as addZoomRatios, with "0B" and kind
        // 3.
        writeData(genSendControlCmd("#TPUD2wDZM0B"))
        TaskDispatcher.post(CompletionRunnable(3, callBack))
    }


    fun takePicture(callBack: CompletionCallback?) {
        // The holder builds a new anonymous acknowledgement for each call, with the same
        // null/exception mapping as the Ack classes.
        sendCmdData(genSendControlCmd("#TPUD2wCAP01"), "CAP", TakePictureAckHolder.ack(callBack))
    }

    private object TakePictureAckHolder {
        fun ack(callBack: CompletionCallback?): CompletionCallbackWith<String> {
            return object : CompletionCallbackWith<String> {
                override fun onSuccess(value: String?) {
                    callBack?.onResult(null)
                }

                override fun onFailure(e: SkyException?) {
                    callBack?.onResult(e)
                }
            }
        }
    }


    /**
     * Turns a matched reply into the argument handed to adapters: for a reply text such as
     * "#TPUD2rREC0144\r\n", the line breaks are removed, the first seven and last two characters
     * are cut to leave "REC01", and removing "REC" leaves "01".
     */
    protected fun getResultArgument(result: String?, flag: String): String {
        if (result == null) {
            // A null reply yields an empty argument rather than an exception.
            return ""
        }
        return try {
            // cuts off the reply header and trailer, then removes the flag
            result.trim()
                .replace("\r", "")
                .replace("\n", "")
                .let { it.substring(7, it.length - 2) }
                .replace(flag, "")
        } catch (e: Exception) {
            ""
        }
    }

    protected fun printLog(text: String) {
        // Logs at warning level through the default Logger, and only while isDebug is true.
        if (isDebug) {
            Logger.getDefault().logWarn(text)
        }
    }


    /**
     * Matching is by substring and ignores case, so the flag may sit anywhere in the data as long
     * as "#TP" is also present.
     */
    private class CommandReplyMatcher(val cmdFlag: String?) : AsyncRequestHandler.RequestCondition<String> {
        override fun onHandle(data: String): Boolean {
            val cmdStartFlag = "#TP"

            // TextUtils.isEmpty is true for both null and "", so either accepts any data
            // containing "#TP".
            if (TextUtils.isEmpty(cmdFlag)) {
                return data.contains(cmdStartFlag, ignoreCase = true)
            }

            val condition1 = data.contains(cmdStartFlag, ignoreCase = true)
                    && data.contains(cmdFlag!!, ignoreCase = true)

            // An error reply carrying "ERE!!" matches the pending request whatever its flag, so
            // the listener can report the failure instead of letting it time out.
            val condition2 = data.contains(cmdStartFlag, ignoreCase = true)
                    && data.contains("ERE!!", ignoreCase = true)

            return condition1 || condition2
        }
    }

    private class CommandReplyListener(
        private val controller: CameraController,
        private val sendData: String,
        private val cmdFlag: String?,
        private val callBack: CompletionCallbackWith<String>?,
    ) : AsyncRequestHandler.RequestCallback<String> {
        /**
         * Each outcome is posted through TaskDispatcher, so the adapters and the caller's
         * callbacks run in the dispatcher's context rather than in the handler's.
         */
        override fun onResponse(request: AsyncRequestHandler.Request<String>, data: String) {
            when {
                // The error check comes first so that a reply containing both the flag and "ERE!!"
                // is reported as ErrorException carrying the raw data, not parsed as a result.
                data.contains("ERE!!", ignoreCase = true)
                -> {
                    controller.printLog("$sendData 指令回复错误 -> ERE")
                    TaskDispatcher.post { deliverError(callBack, data) }
                }
                // Without a flag there is nothing to strip, so the raw data is delivered.
                TextUtils.isEmpty(cmdFlag)
                -> {
                    controller.printLog("收到 $sendData 指令回复:$data")
                    TaskDispatcher.post { deliverSuccess(callBack, data) }
                }
                else -> {
                    controller.printLog("收到 $cmdFlag 指令回复:$data")
                    // cmdFlag is non-empty on this branch, which makes the non-null assertion in
                    // deliverResultArgument hold.
                    TaskDispatcher.post { deliverResultArgument(callBack, controller, data, cmdFlag) }
                }
            }


        }

        override fun onResponseTimeout(request: AsyncRequestHandler.Request<String>) {
            // Fires when the handler's timeout for this request passes without matching data.
            controller.printLog("$sendData 指令回复超时")
            TaskDispatcher.post { deliverTimeout(callBack) }
        }

        companion object {
            /**
             * These helpers only run inside the lambdas posted from onResponse and
             * onResponseTimeout, and each ignores a null callback.
             */
            fun deliverError(callBack3: CompletionCallbackWith<String>?, data: String) {
                callBack3?.onFailure(ErrorException(Exception(data)))
            }

            fun deliverSuccess(callBack3: CompletionCallbackWith<String>?, data: String) {
                callBack3?.onSuccess(data)
            }

            fun deliverTimeout(callBack3: CompletionCallbackWith<String>?) {
                callBack3?.onFailure(TimeoutException())
            }

            fun deliverResultArgument(callBack3: CompletionCallbackWith<String>?, controller: CameraController, data: String, cmdFlag: String?) {
                // Parsing is delegated to the controller's getResultArgument, so a malformed reply
                // reaches adapters as an empty string instead of failing here.
                callBack3?.onSuccess(controller.getResultArgument(data, cmdFlag!!))
            }
        }
    }
}
