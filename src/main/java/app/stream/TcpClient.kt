/*
 * Connects a camera link over a TCP stream pair and relays the camera's status callbacks to one
 * registered CameraListener. When the server connects, onServerConnected builds a TcpRcParser, a
 * port and a protocol session, starts a heartbeat, cancels any earlier setup coroutine and
 * launches initialize on an IO scope. initialize and its helpers turn request/reply exchanges into
 * suspending calls: each stores a CompletableDeferred in a field, and the matching callback
 * completes it. Record status is tracked locally and reset to 0 when the connection breaks, and
 * close cancels the scope's pending work.
 */
package app.stream

import android.content.Context
import android.os.Message
import android.util.DisplayMetrics
import android.view.WindowManager
import app.camera.Angle
import app.camera.CameraListener
import app.camera.CameraStatus
import app.camera.StreamConfig
import app.camera.ThermalRectInfo
import app.core3.WirelessPort
import stream.ParamBlock
import app.rc.protocol.RcProtocolV2Wrapper
import app.task.RecalcTask
import com.selrevio.imagetransmission.connection.ConnectionListener
import com.selrevio.imagetransmission.contract.parser.TcpRcParser
import com.selrevio.imagetransmission.contract.protocol.camera.CameraInfo
import com.selrevio.imagetransmission.log.Logcat
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class TcpClient(context: Context, url: String, listener: ConnectionListener) : BaseClient(context, url, listener),
    CameraListener {
    /**
     * Pending reply of requestThermalActivation. onThermalActivation completes it only while it is
     * still active, so a second reply is ignored.
     */
    private var thermalDeferred: CompletableDeferred<Boolean>? = null
    /**
     * Pending reply of requestWorkMode, completed by onCameraWorkMode with the full CameraStatus.
     */
    private var workModeDeferred: CompletableDeferred<CameraStatus>? = null
    /**
     * Set by initialize and completed by onCameraInfoChanged with the camera type. The field keeps
     * the last deferred after completion, and isActive checks stop later reports from touching it.
     */
    private var cameraInfoDeferred: CompletableDeferred<Int>? = null
    /**
     * Single receiver of every forwarded camera callback. While it is null the callbacks are
     * dropped, and onRecordResult logs that case.
     */
    private var cameraListener: CameraListener? = null
    /**
     * Runs initialize off the caller's thread. Its children are cancelled on each new connection
     * and on close, which also ends any await still waiting for a reply.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds -1 until the first record report. After that it holds whatever onRecordStatus reports,
     * 1 or 0 from a successful onRecordResult, or 0 after onConnectionBroken.
     */
    private var recordStatus = -1
    /**
     * Filled once in init with the real display size, then handed to each new TcpRcParser.
     */
    private val displayMetrics = DisplayMetrics()

    init {
        Logcat.d("TcpClient", "init, scope = $scope")
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealMetrics measures the full display, including system decorations, not only the app
        // window.
        wm.defaultDisplay.getRealMetrics(displayMetrics)
        // the two fixed camera addresses use stream type 2, all others stream type 1
        state = if (url == "192.168.144.26:37255" || url == "192.168.144.25:37255") 2 else 1
    }

    /**
     * Runs for each established socket pair and assigns a new parser, port and session, replacing
     * those of any earlier connection.
     */
    override fun onServerConnected(inputStream: InputStream, outputStream: OutputStream) {
        Logcat.d(
            "WirelessClient",
            "onServerConnected, address: $address"
        )
        // Passes the stream type picked in init to the parser, together with the display metrics.
        val rcParser = TcpRcParser(contextRef.get() as Context, displayMetrics, state)
        parser = rcParser
        rcParser.apply {
            // This client serves as the parser's input config, status holder and output config, so
            // the parser reports back to this object.
            inputConfig = this@TcpClient
            statusHolder = this@TcpClient
            outputConfig = this@TcpClient
            Logcat.d(
                "TcpClient",
                "TcpClient onServerConnected: ${this@TcpClient.parser}, mCachedSurface: ${this@TcpClient.cachedSurface}, streamType: ${this@TcpClient.state}"
            )
            // The surface and listeners stored on the client before this parser existed are
            // applied to it now: surface first, then the decode listener, then the frame listener.
            this@TcpClient.cachedSurface?.let {
                onSurfaceCreate(it)
            }
            this@TcpClient.decodeConfigListener?.let {
                setDecodeConfigListener(it)
            }
            this@TcpClient.frameListener?.let {
                setFrameListener(it)
            }
        }
        // The port reports connection events to this client as its wireless connection listener.
        val port = WirelessPort(inputStream, outputStream).apply {
            wirelessConnectionListener = this@TcpClient
        }
        streams = port
        // The heartbeat starts before initialize sends its first request.
        rtspSession = RcProtocolV2Wrapper(rcParser, port).apply {
            startHeartbeat(1000)
        }
        Logcat.d("TcpClient", "onServerConnected, mCameraListener = $cameraListener")
        cameraListener?.let {
            setCameraListener(it)
        }
        // Other clients are paused through the callback before setup begins. Nothing happens if no
        // callback is set.
        callback?.pauseClients()
        // Cancelling first means a reconnect abandons an initialize still awaiting a reply on the
        // old connection, so only the newly launched one proceeds.
        scope.coroutineContext.cancelChildren()
        scope.launch {
            initialize()
        }
    }

    // Reads the camera type and, for thermal cameras that are not activated, adjusts the work mode
    suspend fun initialize() {
        // Suspends until a camera-info report arrives after this point. If none comes, initialize
        // waits until the scope is cancelled.
        val typeDeferred = CompletableDeferred<Int>()
        // The deferred is published before the status requests so that onCameraInfoChanged can
        // complete it; info that arrived before this assignment is not replayed, so only a later
        // report resumes this coroutine.
        cameraInfoDeferred = typeDeferred
        (rtspSession as? RcProtocolV2Wrapper)?.apply {
            requestStatus()
        }
        (rtspSession as? RcProtocolV2Wrapper)?.apply {
            requestStatus()
        }
        val cameraType = typeDeferred.await()
        Logcat.d("TcpClient", "initialize, camera type: $cameraType")
        // Only these two camera types go through the thermal check. Every other type skips
        // straight to the staggered follow-up requests.
        if (cameraType == 123 || cameraType == 130) {
            val thermalActivated = requestThermalActivation()
            Logcat.d("TcpClient", "initialize, thermalActivated: $thermalActivated")
            // When activation is reported false, the parser's stored camera type is overwritten
            // (123 becomes 379, 130 becomes 386). If getCameraInfo returns null, the overwrite is
            // skipped but the work mode is still requested.
            if (!thermalActivated) {
                getCameraInfo()?.cameraType = if (cameraType == 123) {
                    379
                } else {
                    386
                }
                // The work mode is read only after the type rewrite, and the reply decides whether
                // a correction is sent.
                val workMode = requestWorkMode()
                // Example: type 123 with workMode 1 and secondaryMode 3 sends setWorkMode(1). Type
                // 130 checks only workMode, so workMode 1 with secondaryMode 3 sends nothing,
                // while workMode 4 sends setWorkMode(2).
                if (cameraType == 123) {
                    if (workMode.workMode == 2 || workMode.workMode == 3 || workMode.workMode == 4
                        || workMode.secondaryMode == 2 || workMode.secondaryMode == 3 || workMode.secondaryMode == 4
                    ) {
                        setWorkMode(1)
                    }
                } else {
                    if (workMode.workMode == 2 || workMode.workMode == 3 || workMode.workMode == 4) {
                        setWorkMode(2)
                    }
                }
            }
        }
        // Follow-up queries are spaced 100, 200, 300, 400, 500 and 550 apart through postDelayed
        // instead of being sent together. Each one re-checks the session type when it fires, so a
        // session that is no longer an RcProtocolV2Wrapper at that moment skips it.
        postDelayed({
            (rtspSession as? RcProtocolV2Wrapper)?.requestAngleRangeMode()
        }, 100)
        postDelayed({
            (rtspSession as? RcProtocolV2Wrapper)?.requestLockModeStatus()
        }, 200)
        postDelayed({
            (rtspSession as? RcProtocolV2Wrapper)?.requestModel()
        }, 300)
        postDelayed({
            (rtspSession as? RcProtocolV2Wrapper)?.requestSdCardStatus()
        }, 400)
        postDelayed({
            (rtspSession as? RcProtocolV2Wrapper)?.requestFirmwareVersion()
        }, 500)
        postDelayed({
            (rtspSession as? RcProtocolV2Wrapper)?.requestBootRecordStatus()
        }, 550)
    }

    /**
     * Returns the parser's CameraInfo only when the current parser is a TcpRcParser. Any other
     * parser, or none, gives null with a warning.
     */
    private fun getCameraInfo(): CameraInfo? {
        val currentParser = parser
        return if (currentParser is TcpRcParser) {
            currentParser.cameraInfo
        } else {
            Logcat.w("TcpClient", "getCameraInfo, parser is null.")
            null
        }
    }

    /**
     * After the base handling, record status is forced to 0 and reported, so the listener is told
     * recording has stopped.
     */
    override fun onConnectionBroken() {
        super.onConnectionBroken()
        recordStatus = 0
        cameraListener?.onRecordStatus(recordStatus, url)
    }

    /**
     * The boolean flag goes out first, then pending coroutines are cancelled, and only then does
     * super.close run.
     */
    override fun close() {
        (rtspSession as? RcProtocolV2Wrapper)?.sendBooleanFlag(false)
        scope.coroutineContext.cancelChildren()
        super.close()
    }

    override fun onAuthenticated() {
        Logcat.d(
            "WirelessClient",
            "onAuthenticated, mBaseWrapper: $rtspSession",
            Exception("onAuthenticated")
        )
        Logcat.d("TcpClient", "onAuthenticated")
    }

    /**
     * Sends the stream parameters for streamType to the camera, then schedules follow-up work 600
     * later. Nothing is sent unless the session is an RcProtocolV2Wrapper.
     */
    override fun changeStream(streamType: Int, width: Int, height: Int) {
        if (rtspSession is RcProtocolV2Wrapper) {
            val cameraInfo = getCameraInfo()
            // Without camera info, a default ParamBlock is sent rather than skipping the request.
            val params = if (cameraInfo != null) {
                cameraInfo.getStreamParameter(streamType)
            } else {
                ParamBlock()
            }
            (rtspSession as RcProtocolV2Wrapper).sendCameraParams(params, width, height)
            // Type 0 also requests camera info now and status later. Types 1 and 2 schedule a
            // RecalcTask. Any other type gets only the parameters.
            when (streamType) {
                0 -> {
                    requestCameraInfo(streamType)
                    postDelayed({
                        (rtspSession as? RcProtocolV2Wrapper)?.requestStatus()
                    }, 600)
                }
                1, 2 -> postDelayed(RecalcTask(streamType, 1, this), 600)
            }
        }
    }

    /**
     * From here on, callbacks without extra logic are passed unchanged to cameraListener and
     * dropped while it is null.
     */
    override fun onVideoEnabled(flag: Boolean) {
        cameraListener?.onVideoEnabled(flag)
    }

    override fun onLockChanged(flag: Boolean) {
        cameraListener?.onLockChanged(flag)
    }

    override fun onSdCardChanged(inserted: Boolean) {
        cameraListener?.onSdCardChanged(inserted)
    }

    override fun onRecordEnabled(flag: Boolean) {
        cameraListener?.onRecordEnabled(flag)
    }

    override fun onModelChanged(model: Int) {
        cameraListener?.onModelChanged(model)
    }

    override fun onFirmwareVersion(version: String) {
        cameraListener?.onFirmwareVersion(version)
    }

    override fun onStreamConfig(config: StreamConfig) {
        cameraListener?.onStreamConfig(config)
    }

    override fun onZoomChanged(zoom: Int) {
        cameraListener?.onZoomChanged(zoom)
    }

    override fun onAngleChanged(yaw: Float, pitch: Float) {
        cameraListener?.onAngleChanged(yaw, pitch)
    }

    override fun onGimbalAngleChanged(pitch: Angle, yaw: Angle) {
        cameraListener?.onGimbalAngleChanged(pitch, yaw)
    }

    override fun onAttitudeChanged(angle: Angle) {
        cameraListener?.onAttitudeChanged(angle)
    }

    override fun onFocusModeChanged(mode: Int) {
        cameraListener?.onFocusModeChanged(mode)
    }

    override fun onCameraState(state: Int) {
        cameraListener?.onCameraState(state)
    }

    override fun onFlipChanged(flip: Boolean) {
        cameraListener?.onFlipChanged(flip)
    }

    override fun onMirrorChanged(mirror: Boolean) {
        cameraListener?.onMirrorChanged(mirror)
    }

    override fun onPaletteChanged(palette: Int) {
        cameraListener?.onPaletteChanged(palette)
    }

    override fun onExposureChanged(exposure: Int) {
        cameraListener?.onExposureChanged(exposure)
    }

    override fun onBrightnessChanged(brightness: Float) {
        cameraListener?.onBrightnessChanged(brightness)
    }

    override fun onContrastChanged(contrast: Int) {
        cameraListener?.onContrastChanged(contrast)
    }

    override fun onSaturationChanged(saturation: Int) {
        cameraListener?.onSaturationChanged(saturation)
    }

    override fun onHdrChanged(flag: Boolean) {
        cameraListener?.onHdrChanged(flag)
    }

    override fun onDefogChanged(flag: Boolean) {
        cameraListener?.onDefogChanged(flag)
    }

    override fun onTemperatureChanged(temperature: Float) {
        cameraListener?.onTemperatureChanged(temperature)
    }

    /**
     * Forwards first, then hands the camera type to an initialize that is still waiting. Once that
     * deferred is done, later reports only reach the listener.
     */
    override fun onCameraInfoChanged(cameraInfo: CameraInfo) {
        Logcat.d("TcpClient", "onCameraInfoChanged, info: $cameraInfo, camera listener: $cameraListener")
        cameraListener?.onCameraInfoChanged(cameraInfo)
        cameraInfoDeferred?.let {
            if (it.isActive) {
                it.complete(cameraInfo.cameraType)
            }
        }
    }

    override fun onTrackingChanged(on: Boolean) {
        cameraListener?.onTrackingChanged(on)
    }

    override fun onVideoState(state: Int) {
        cameraListener?.onVideoState(state)
    }

    override fun onResolutionChanged(width: Int, height: Int) {
        cameraListener?.onResolutionChanged(width, height)
    }

    /**
     * Stores the reported status unchanged, then forwards the stored value.
     */
    override fun onRecordStatus(status: Int, cameraUrl: String) {
        Logcat.d("TcpClient", "onRecordStatus, record status: $recordStatus, status: $status, mRecordListener is not null ?: ${cameraListener != null}")
        this.recordStatus = status
        cameraListener?.onRecordStatus(recordStatus, url)
    }

    /**
     * Only successful results change recordStatus: type 1 sets 1 and type 0 sets 0. Any other
     * type, or a failure, leaves it as it was. The result is forwarded either way.
     */
    override fun onRecordResult(type: Int, cameraUrl: String, success: Boolean) {
        Logcat.d("TcpClient", "onRecordResult, type: $type, succeed: $success")
        if (type == 1 && success) {
            recordStatus = 1
        } else if (type == 0 && success) {
            recordStatus = 0
        }
        cameraListener?.onRecordResult(type, url, success) ?: kotlin.run {
            Logcat.d("TcpClient", "mRecordListener is null")
        }
    }

    override fun onAudioEnabled(flag: Boolean) {
        cameraListener?.onAudioEnabled(flag)
    }

    override fun onStreamTypeChanged(flag: Int) {
        cameraListener?.onStreamTypeChanged(flag)
    }

    override fun onBitrateChanged(bitrate: Int) {
        cameraListener?.onBitrateChanged(bitrate)
    }

    override fun onFrameRateChanged(frameRate: Int) {
        cameraListener?.onFrameRateChanged(frameRate)
    }

    override fun onBootRecordStatus(boot: Boolean) {
        Logcat.d("TcpClient", "onBootRecordStatus, autoRecord: $boot")
        cameraListener?.onBootRecordStatus(boot)
    }

    override fun onThermalRectInfo(info: ThermalRectInfo) {
        Logcat.d("TcpClient", "onThermalRectInfo, mCameraListener: $cameraListener")
        cameraListener?.onThermalRectInfo(info)
    }

    /**
     * Sends resumeStream, then suspends until onThermalActivation reports. There is no timeout
     * here, so only a reply or scope cancellation ends the wait.
     */
    private suspend fun requestThermalActivation(): Boolean {
        (rtspSession as? RcProtocolV2Wrapper)?.resumeStream()
        // A reply arriving before this assignment is not delivered to the new deferred.
        val deferred = CompletableDeferred<Boolean>()
        thermalDeferred = deferred
        return deferred.await()
    }

    /**
     * The stream type is sent through sendPayloadByte. No reply is awaited here.
     */
    fun requestCameraInfo(type: Int) {
        Logcat.d("TcpClient", "requestCameraInfo, type: $type")
        (rtspSession as? RcProtocolV2Wrapper)?.sendPayloadByte(type)
    }

    /**
     * Suspends until onCameraWorkMode delivers a status, or until the scope is cancelled.
     */
    private suspend fun requestWorkMode(): CameraStatus {
        // The deferred is stored before the request is sent, so an early reply still resumes this
        // call.
        val deferred = CompletableDeferred<CameraStatus>()
        workModeDeferred = deferred
        (rtspSession as? RcProtocolV2Wrapper)?.requestCameraWorkMode()
        return deferred.await()
    }

    /**
     * After the mode is set, the date/time goes out 600 later and a zoom range query at 1200. Each
     * one re-checks the session type when it fires.
     */
    private fun setWorkMode(workMode: Int) {
        (rtspSession as? RcProtocolV2Wrapper)?.setCameraWorkMode(workMode)
        postDelayed({
            (rtspSession as? RcProtocolV2Wrapper)?.sendDateTime()
        }, 600)
        postDelayed({
            (rtspSession as? RcProtocolV2Wrapper)?.requestMaxMinZoom()
        }, 1200)
    }

    /**
     * Completes a waiting requestThermalActivation. When none is pending, or the pending one is
     * already completed, the value is only logged.
     */
    fun onThermalActivation(thermalOn: Boolean) {
        Logcat.d("TcpClient", "onThermalActivation, activated: $thermalOn")
        thermalDeferred?.let {
            if (it.isActive) {
                it.complete(thermalOn)
            }
        }
    }

    fun stopStream() {
        (rtspSession as? RcProtocolV2Wrapper)?.sendDateTime()
    }

    /**
     * Completes a pending requestWorkMode before forwarding, so initialize resumes with the same
     * status the listener receives.
     */
    override fun onCameraWorkMode(workMode: CameraStatus) {
        Logcat.d("TcpClient", "onCameraWorkMode, workMode: $workMode, cameraWorkModeDeferred: $workModeDeferred")
        workModeDeferred?.let {
            if (it.isActive) {
                it.complete(workMode)
            }
        }
        cameraListener?.onCameraWorkMode(workMode)
    }

    /**
     * Only stores the reference, which applies to callbacks arriving afterwards. The field keeps
     * its value across reconnects, since onServerConnected does not clear it.
     */
    override fun setCameraListener(listener: CameraListener?) {
        Logcat.d("TcpClient", "setCameraListener: $listener")
        cameraListener = listener
    }

    override fun handleMessage(msg: Message) {
    }
}
