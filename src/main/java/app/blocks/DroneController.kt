package app.blocks

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.config.ServiceConfig
import app.core.ConnectionRecorder
import app.core.ImuInfo
import app.core.RadarInfo
import app.core.TerrainInfo
import app.core.ScoreCalculator
import app.core.VersionInfo
import app.core.WaveformFrame
import app.route.ABLineGuide
import com.ixdenix.ags.model.AuxiliaryInfo
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.model.TemperatureSensorInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One drone on the link: AppState.handleRawData creates it with the link's transport
 * (ServiceConfig(4)) and hands every packet to [commandSender]'s decoder. [commandSender]
 * (the "VKProtocol" link object) writes the commands and calls [onData] back with every decoded
 * message, which goes to the screens' listeners (a message that parsed to nothing is dropped). While [logEnabled] (this is AppState's current
 * drone) the link also publishes into the cur* LiveData fields, which AppState points at its own
 * shared LiveData when it creates the controller.
 */
class DroneController(val transport: ServiceConfig?, val context: Context) {

    /** The link object: decoder ([ConnectionRecorder.commandBuilder]), sender and retry timers. */
    val commandSender: ConnectionRecorder = ConnectionRecorder(this, transport)

    /** Set only on AppState's current drone: it alone publishes into the shared LiveData. */
    @Volatile
    var logEnabled: Boolean = false

    // ==================== The LiveData AppState hands in ====================

    lateinit var curImuData: MutableLiveData<SpanCache>
    lateinit var curPwmData: MutableLiveData<RecordInfo>
    lateinit var curMotorData: MutableLiveData<Record2B>
    lateinit var curRcafData: MutableLiveData<SpanCache>
    lateinit var curAPTypeData: MutableLiveData<ScoreCalculator>
    lateinit var curPidData: MutableLiveData<List<Record2D>>
    lateinit var curFlowData: MutableLiveData<Boolean>
    lateinit var curBatteryData: MutableLiveData<Array<String>>
    lateinit var curEngineData: MutableLiveData<SpanCache>
    lateinit var curAbData: MutableLiveData<app.core.AbInfo>
    lateinit var curAbPlData: MutableLiveData<app.core.KinematicInfo>
    lateinit var curRssiData: MutableLiveData<Int>
    lateinit var curVerData: MutableLiveData<Int>
    lateinit var curPumpData: MutableLiveData<Array<String>>
    lateinit var curDeviceData: MutableLiveData<Boolean>
    lateinit var curSortieAreaData: MutableLiveData<Float>
    lateinit var curWarnData: MutableLiveData<SpanCache>
    lateinit var curBreakPointData: MutableLiveData<app.core.BkInfo>
    lateinit var curEcuData: MutableLiveData<SpanCache>
    lateinit var curWlData: MutableLiveData<SpanCache>
    lateinit var curAuxData: MutableLiveData<AuxiliaryInfo>
    lateinit var curDeviceSeedData: MutableLiveData<SpanCache>
    lateinit var curDeviceWeightData: MutableLiveData<app.core.StatusRecord>
    lateinit var curDevicePumpData: MutableLiveData<SpanCache>
    lateinit var curDeviceCentrifugalData: MutableLiveData<SpanCache>
    lateinit var curDeviceBoomSensorData: MutableLiveData<SpanCache>
    lateinit var curDeviceMaterialSensorData: MutableLiveData<SpanCache>
    lateinit var curTemperatureSensorData: MutableLiveData<TemperatureSensorInfo>
    lateinit var curDeviceFlowData: MutableLiveData<SpanCache>
    lateinit var curDeviceRtkData: MutableLiveData<SpanCache>
    lateinit var curDeviceGpsData: MutableLiveData<SpanCache>
    lateinit var curDeviceTerrainData: MutableLiveData<TerrainInfo>
    lateinit var curDeviceRadarData: MutableLiveData<RadarInfo>
    lateinit var curNewWarnData: MutableLiveData<SpanCache>
    lateinit var curDevInfoData: MutableLiveData<SpanCache>
    lateinit var curLinePump: MutableLiveData<SpanCache>
    /** 1 once the A/B screen has drawn the navigation lines this drone reported (ChangeObserver kind 1). */
    @Volatile var naviLinesShown: Int = 0
    lateinit var curMotorDevice: MutableLiveData<SpanCache>
    lateinit var droneTypeInfo: MutableLiveData<SpanCache>
    lateinit var curIdList: MutableLiveData<SpanCache>
    lateinit var curExtraData: MutableLiveData<SpanCache>

    // ==================== Link state the watchdog resets ====================
    // The link's 5 s watchdog (ConnectionRecorder's handler, message 1000) clears these; while
    // [dataFlag] is set it also empties [idTracker] (the devices on board, published through
    // curIdList) and tells the user the system was refreshed.

    @Volatile var dataFlag: Boolean = false
    @Volatile var dataFlagTwo: Boolean = false
    @Volatile var rtkWaiting: Boolean = false
    @Volatile var routeMode: Int = 0
    @Volatile var heartbeatCount: Int = 0

    /** Set while this drone's id is active on a location screen (ActiveIdSet); cleared when it leaves. */
    @Volatile var routeReady: Boolean = false
    val idTracker = SpanCache()

    // ==================== Listeners ====================

    /**
     * Screens' callbacks: Kotlin lambdas ((Any?) -> Unit) and the app's own function interfaces
     * (Transformer and the like, which are kotlin.Function but not Function1), so both are taken.
     */
    private val listeners = CopyOnWriteArrayList<Function<*>>()

    /** Callbacks of the batch and pump-input screens; told every message as well. */
    private val dataListeners = CopyOnWriteArrayList<Function<*>>()

    /** The last message of each kind, for screens that read it back after subscribing. */
    val lastData = ConcurrentHashMap<Class<*>, Any>()

    /** Adding the same listener twice keeps one entry, so one removeListener undoes it. */
    fun addListener(listener: Function<*>) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Function<*>) {
        listeners.remove(listener)
    }

    fun addDataListener(listener: Function<*>) {
        dataListeners.addIfAbsent(listener)
    }

    fun removeDataListener(listener: Function<*>) {
        dataListeners.remove(listener)
    }

    /**
     * Called by [commandSender] for every decoded message. It is kept as the last of its kind and
     * handed to every listener in the order they were added; the lists may change meanwhile.
     */
    fun onData(event: Any?) {
        if (event == null) return
        lastData[event.javaClass] = event
        // The current drone's attitude (message 3), pump calibration (message 37), parameter table
        // (message 30), version report (message 35), model report (message 120) and batteries
        // (message 8) are what the screens show.
        if (logEnabled) {
            if (event is WaveformFrame) AppState.calibLiveData.postValue(event)
            if (event is ScoreCalculator) AppState.droneData.postValue(event)
            if (event is VersionInfo) AppState.versionState.postValue(event)
            if (event is ImuInfo) AppState.attitudeLiveData.postValue(event)
            // Its air flag (gyroBiasX: 2 working in the air, 1 holding, 0 on the ground) is whether it flies.
            if (event is ImuInfo) flying.postValue(event.gyroBiasX.toInt() != 0)
            // The A/B point record (message 12) and the A/B break-point report (message 13, "abpl").
            if (event is app.core.AbInfo) AppState.abLive.postValue(event)
            if (event is app.core.KinematicInfo) AppState.abPlLive.postValue(event)
            // The route's break point (message 14) for the route page (sprayState).
            if (event is app.core.BkInfo) AppState.breakPointLive.postValue(event)
            if (event is app.core.DroneInfo2) AppState.droneInfo.postValue(event)
            // The battery packs (message 8) for the device page and the settings panel's battery section.
            if (event is app.core.ListWrapper) AppState.batteryInfo.postValue(event)
            if (event is app.core.SprayInfo) AppState.liveData.postValue(event)
            // The link report (message 24) for the map screen's dialogs.
            if (event is app.core.ShortQuad) AppState.connection.postValue(event)
            // The radar self-check (message 15) for the radar upgrade popup.
            if (event is app.core.ClearTask) AppState.clearTask.postValue(event)
            // The device info reports (devType-devNum) the link forwards for the devices on board.
            if (event is app.core.DroneStatus) AppState.droneStatus.postValue(event)
            // The terrain radar's block (device types 8 and 24, TerrainInfo) is the drone's
            // deviceTerrainData, as the radar page's log names it: its radar calibration row is enabled
            // by its status. The obstacle radar's (type 9, RadarInfo) is not posted into
            // curDeviceRadarData: the pump calibration popup reads that LiveData as an ImuInfo.
            ((event as? app.core.DroneStatus)?.info as? TerrainInfo)?.let { curDeviceTerrainData.postValue(it) }
            // Progress reports (kinds 22 and 23: start out of 100) for the calibration dialogs.
            if (event is app.core.IntPair) AppState.calibProgress.postValue(event)
            // The sensitivity parameters (message 31, the reply to config request 31).
            if (event is app.core.ListScoreSource) AppState.paramsLive.postValue(event)
            // The samples report (message 7, the RC channels) for the status bar and the channel section; the channel table (message 17).
            if (event is app.core.ShortBuffer) AppState.speedLive.postValue(event)
            if (event is app.core.ByteChunkPair) AppState.terrainLive.postValue(event)
            // The devices' reports the link keeps (label -> DroneStatus), handed on with each message 1:
            // AlertCollector puts each device's warnings on its report; the health pages read the reports
            // and the warnings still active, the work map's warning list those and the app's own. The link
            // replaces a device's report with each new block, so what goes out is a copy of the map looked at.
            if (event is app.core.ConcurrentRegistry) {
                @Suppress("UNCHECKED_CAST")
                val devices = ConcurrentHashMap(event.registry as Map<String, app.core.DroneStatus>)
                val active = AlertCollector.collectAlerts(context, devices, last<app.core.ShortBuffer>()).first
                @Suppress("UNCHECKED_CAST") (curDevInfoData as MutableLiveData<Any?>).postValue(devices)
                @Suppress("UNCHECKED_CAST") (curNewWarnData as MutableLiveData<Any?>).postValue(active)
                AppState.pendingSignal.postValue(active + WarningRegistry.activeWarnings)
            }
        }
        // This drone's own map telemetry, whichever drone is current (the map screen's pins).
        if (event is ImuInfo) statusLive.postValue(event)
        if (event is app.core.Vector3d) {
            batteryLive.postValue(event)
            if (logEnabled) AppState.homeFlag.postValue(app.core.HomePosition(event.x, event.y))
        }
        if (event is app.core.DoubleBuffer) speedLive.postValue(event)
        // A device on board (message 26), kept as the device-list readers key it (type*256+number).
        if (event is app.core.RecordKey) {
            idTracker.spanMap.put(event.category * 256 + event.kind, event)
            curIdList.postValue(idTracker)
            // The watchdog empties the list again (and says so) once the link then stays silent.
            dataFlag = true
        }
        for (listener in listeners) dispatch(listener, event)
        for (listener in dataListeners) dispatch(listener, event)
    }

    /**
     * Tells the listeners how the command queue ended: true once every queued command was
     * acknowledged, false when the head command timed out five times and the queue was dropped.
     */
    fun notifyListeners(success: Boolean) = onData(success)

    /** The last message of type [T] the link decoded, or null before the first one. */
    inline fun <reified T : Any> last(): T? = lastData[T::class.java] as T?

    @Suppress("UNCHECKED_CAST")
    private fun dispatch(listener: Function<*>, event: Any) {
        when (listener) {
            is app.functions.Transformer -> listener.invoke(event)
            is Function1<*, *> -> (listener as (Any?) -> Any?).invoke(event)
        }
    }

    // ==================== Commands the work screens send ====================

    /**
     * Writes a float parameter ([paramId], e.g. 16 low voltage, 34 spray amount, 43 spreader
     * size, 49 calibration value): its IEEE-754 bits go out as the parameter's 32-bit value.
     */
    fun setParam(value: Float, paramId: Int) {
        commandSender.sendParamPair(paramId, java.lang.Float.floatToIntBits(value))
    }

    /** Writes an integer parameter ([paramId], e.g. 0x06/0x08 speeds, 0x1f pump minimum). */
    fun setSpeedParams(paramId: Int, value: Int) {
        commandSender.sendParamPair(paramId, value)
    }

    /** Writes each integer parameter of [list] in turn, as [setSpeedParams] writes one. */
    fun setSetSpeedParamsList(list: params.SpeedParams) {
        for ((paramId, value) in list.entries) setSpeedParams(paramId, value)
    }

    /** Pauses the running task (link control command 1). */
    fun pauseTask() {
        commandSender.sendControlCommand(1)
    }

    /** Resumes the paused task (link control command 2). */
    fun resumeTask() {
        commandSender.sendControlCommand(2)
    }

    /** Ends the task (link control command 3). */
    fun stopTask() {
        commandSender.sendControlCommand(3)
    }

    /** Holds the drone where it is: command 6, the hover the A/B page sends ("hover"). */
    fun pauseFlight() {
        sendCommand(6)
    }

    /**
     * Starts the work of [mode] (22 route work, 34 A/B line): command 16 with the mode as its value,
     * the packet WorkResetAction and ABFragment build for it.
     */
    fun takeOff2(mode: Int) {
        commandSender.sendBytes(commandSender.commandBuilder.buildCommandPacket(16, mode))
    }

    /** Lands the drone where it is (command [CMD_LAND], value 0). */
    fun land2() {
        sendCommand(CMD_LAND)
    }

    /** Flies the drone back to its home point (command [CMD_GO_HOME], value 0). */
    fun goHome2() {
        sendCommand(CMD_GO_HOME)
    }

    /**
     * Sends the A/B work's two headings (degrees) with the work [mode] as message [MSG_AB_YAW]:
     * the mode byte, then the IEEE-754 bits of yaw A and yaw B.
     */
    fun setVelocity(yawA: Float, yawB: Float, mode: Int) {
        val builder = commandSender.commandBuilder.allocPacketBuffer(9)
        builder.writeRawByte(mode)
        builder.writeFixed32NoTag(java.lang.Float.floatToIntBits(yawA))
        builder.writeFixed32NoTag(java.lang.Float.floatToIntBits(yawB))
        commandSender.sendBytes(builder.finishWithTag(MSG_AB_YAW))
    }

    /** Sends the bare command [cmd] (value 0), as MapVideoBaseFragment sends 0x21. */
    fun sendCommand(cmd: Int) {
        commandSender.sendBytes(commandSender.commandBuilder.buildCommandPacket(cmd.toByte(), 0))
    }

    /**
     * Starts the named link exchange the USB tool tasks run; its progress and result come back
     * to the listeners as the link reports them (IntPair, LinkedPair, TimedRecord):
     * "read_log" ([args] the log type) downloads a flight log block by block;
     * "upload_firmware" ([args] the device type and the firmware's InputStream) sends the file in
     * 128-byte frames once the drone accepts the request;
     * "upload_route", "upload_route_s", "upload_route_e" ([args] the route's MarkerItem list,
     * then the altitude for the _s/_e forms, then the speed) send the route's waylines.
     */
    fun sendCommand(name: String, args: Any) {
        when (name) {
            "read_log" -> commandSender.startUpload((args as Number).toInt())
            "upload_firmware" -> {
                val a = args as Array<*>
                uploadFirmware((a[0] as Number).toInt(), a[1] as java.io.InputStream)
            }
            "upload_route", "upload_route_s", "upload_route_e" -> {
                val a = args as Array<*>
                val route = a[0] as List<app.marker.MarkerItem>
                val altitude = if (a.size > 2) (a[1] as Number).toFloat() else 0f
                val speed = (a[a.size - 1] as Number).toFloat()
                val type = when (name) {
                    "upload_route_s" -> ROUTE_TYPE_S
                    "upload_route_e" -> ROUTE_TYPE_E
                    else -> ROUTE_TYPE
                }
                commandSender.uploadWaylines(type, route, altitude, speed)
            }
        }
    }

    /**
     * Uploads the route of [batch] as waylines (message [ROUTE_TYPE], as "upload_route"): each of
     * its points at the batch's work height, flown at its speed. [callback] gets (true, null) once
     * the drone has acknowledged the last wayline (the upload's IntPair reaching its total), and
     * (false, null) if the upload is cancelled or another batch replaces it.
     */
    fun dispatchBatch(batch: app.batch.BatchRequest, callback: ((Boolean, String?) -> Unit)?) {
        val params = batch.params ?: return
        val route = params.points.map { app.marker.MarkerItem(it.lat, it.lng, false, 0) }
        val listener = object : (Any?) -> Unit {
            override fun invoke(event: Any?) {
                val done = event is app.core.IntPair && event.first == event.second
                if (done || event == null) {
                    if (!listeners.remove(this)) return
                    if (batchListener === this) batchListener = null
                    callback?.invoke(done, null)
                }
            }
        }
        batchListener?.invoke(null)
        batchListener = listener
        addListener(listener)
        commandSender.uploadWaylines(ROUTE_TYPE, route, params.height, params.speed)
    }

    /**
     * The listener of the batch whose route is being uploaded, until that upload ends; null (which
     * the link never hands the listeners) tells it the upload was stopped.
     */
    @Volatile
    private var batchListener: ((Any?) -> Unit)? = null

    /** Stops the named exchange [sendCommand] started: its retries end and late replies are ignored. */
    fun cancelCommand(name: String) {
        val link = commandSender
        when (name) {
            "read_log" -> {
                link.uploadAborted = true
                link.timerHandler.removeMessages(100)
                link.uploadSession = null
            }
            "upload_firmware" -> {
                link.timerHandler.removeMessages(102)
                link.timerHandler.removeMessages(103)
                link.timerHandler.removeMessages(104)
                link.pendingFrames.clear()
            }
            "upload_route", "upload_route_s", "upload_route_e" -> {
                link.waylineCancelled = true
                link.timerHandler.removeMessages(101)
                batchListener?.invoke(null)
            }
        }
    }

    /**
     * Cuts the firmware into the 128-byte frames the link sends one by one (ConnectionRecorder
     * .sendWaypoint) and asks the drone to take an upload for device [deviceType] of that many
     * bytes; the drone's secure ack then starts the frames (restartUpload). What the request's
     * second word holds is not shown by the code; the firmware's size in bytes is sent.
     */
    private fun uploadFirmware(deviceType: Int, input: java.io.InputStream) {
        val link = commandSender
        link.timerHandler.removeMessages(102)
        link.pendingFrames.clear()
        var total = 0
        input.use { stream ->
            val buffer = ByteArray(FIRMWARE_FRAME_SIZE)
            while (true) {
                // A frame is filled completely unless the file ends first.
                var n = 0
                while (n < FIRMWARE_FRAME_SIZE) {
                    val r = stream.read(buffer, n, FIRMWARE_FRAME_SIZE - n)
                    if (r < 0) break
                    n += r
                }
                if (n == 0) break
                link.pendingFrames.add(buffer.copyOf(n))
                total += n
                if (n < FIRMWARE_FRAME_SIZE) break
            }
        }
        link.authFailed = false
        link.maxAckedIndex = 0
        link.requestUpload(deviceType, total)
    }

    /**
     * Calibrates the weighing sensor with [weight] (grams, 2.5 kg is 2500) on it: command 21, the
     * id WeightCalibrationFragment matches the reply by.
     */
    fun setCalibWeight(weight: Int) {
        commandSender.sendFramed(21, commandSender.commandBuilder.buildCommandPacket(21, weight))
    }

    /**
     * Turns sport mode on or off: bit 3 of parameter 100, the bit the settings screen shows it
     * by; the other bits keep the value of the last parameter table.
     */
    fun setAutoSwitch(on: Boolean) {
        val flags = (lastData[ScoreCalculator::class.java] as ScoreCalculator?)?.scoreAt(100)?.toInt() ?: 0
        setSpeedParams(100, if (on) flags or 8 else flags and 8.inv())
    }

    /**
     * Starts ([action] 1) or stops ([action] 2) pump calibration of [pump] (1 left, 2 right, or
     * the task number a calibration dialog runs): command 28, which the drone answers with
     * AnswerUserData cmd 28 (param1 1 started, 2 failed, 3 done). The action goes in the high byte
     * of the command value and the pump in the low byte.
     */
    fun setLaunchParams(action: Int, pump: Int) {
        commandSender.sendFramed(28, commandSender.commandBuilder.buildCommandPacket(28, (action shl 8) or (pump and 0xff)))
    }

    /**
     * Asks the drone for its parameter table (config request 30; the reply is message 30,
     * [ScoreCalculator]), as the link does itself after a parameter write is acknowledged.
     */
    fun queryParams() {
        commandSender.sendBytes(commandSender.commandBuilder.buildConfigPacket(30, 0))
    }

    /**
     * Re-reads what the screens show from the drone: asks again for its parameter table
     * ([queryParams]), as a screen does when it opens or before it reads a report.
     */
    fun refresh() {
        queryParams()
    }

    /**
     * Asks for the flight settings page's values: they are parameters of the drone's table
     * (33, 51, 52), so this asks for the table ([queryParams]).
     */
    fun requestSettings() {
        queryParams()
    }

    /** Calibrates the ground height (the height sensor's zero) where the drone stands. */
    fun calibrateGndHeight() {
        sendCommand(CMD_CALIB_GND_HEIGHT)
    }

    /** Calibrates the obstacle radar. */
    fun calibrateRadar() {
        sendCommand(CMD_CALIB_RADAR)
    }

    /** Tells the drone the lock state the cloud holds for it ([lock] 0: not locked). */
    fun setLockState(lock: Int) {
        commandSender.sendBytes(commandSender.commandBuilder.buildCommandPacket(CMD_SET_LOCK_STATE.toByte(), lock))
    }

    /** Tells the device that took a firmware update to leave its boot (update) mode. */
    fun abortBoot() {
        sendCommand(CMD_ABORT_BOOT)
    }

    /** Whether a flow meter or a seeder has reported itself on this drone (curDeviceFlowData, curDeviceSeedData). */
    fun isRecognizedFlowOrSeeder(): Boolean =
        (::curDeviceFlowData.isInitialized && curDeviceFlowData.value != null) ||
            (::curDeviceSeedData.isInitialized && curDeviceSeedData.value != null)

    /**
     * Sends the radar channel table: one enable flag ([enabled]) and one channel label ([labels])
     * per channel, flags first, as message [MSG_CHANNEL_MAPPING].
     */
    fun setChannelMapping(enabled: ByteArray, labels: ByteArray) {
        val builder = commandSender.commandBuilder.allocPacketBuffer(enabled.size + labels.size)
        for (b in enabled) builder.writeRawByte(b.toInt())
        for (b in labels) builder.writeRawByte(b.toInt())
        commandSender.sendBytes(builder.finishWithTag(MSG_CHANNEL_MAPPING))
    }

    /** The plan this drone flies, handed over by the work screens before the route goes out. */
    @Volatile var loadedPlan: Plan? = null

    /** Takes [plan] as the plan this drone flies, with its route mode. */
    fun loadPlan(plan: Plan) {
        loadedPlan = plan
        routeMode = plan.routeMode
    }

    /**
     * Sends an A/B point to the drone (message 12, the layout of its A/B point report): the short
     * [slot] (1 point A, 3 point B), then longitude and latitude as integers of 1e-7 degree.
     */
    fun setPosition(slot: Int, lat: Double, lng: Double) {
        val builder = commandSender.commandBuilder.allocPacketBuffer(10)
        builder.writeShortNoTag(slot.toShort())
        builder.writeFixed32NoTag(Math.round(lng * 1E7).toInt())
        builder.writeFixed32NoTag(Math.round(lat * 1E7).toInt())
        commandSender.sendBytes(builder.finishWithTag(12))
    }

    /**
     * Sends the drone to (lat, lng) with its pump on or off ([pump]), as the manual fly-to
     * (FlyPumpCallback) asks for it; [seq] is the sequence of the IMU report the target belongs
     * to. The layout follows [setPosition]: the short, longitude and latitude as integers of 1e-7
     * degree, then the pump flag.
     */
    fun setFlyPath(lat: Double, lng: Double, pump: Boolean, seq: Short) {
        val builder = commandSender.commandBuilder.allocPacketBuffer(11)
        builder.writeShortNoTag(seq)
        builder.writeFixed32NoTag(Math.round(lng * 1E7).toInt())
        builder.writeFixed32NoTag(Math.round(lat * 1E7).toInt())
        builder.writeRawByte(if (pump) 1 else 0)
        commandSender.sendBytes(builder.finishWithTag(MSG_FLY_PATH))
    }

    /**
     * Asks the drone for its A/B work parameters (config request 41; the reply is message 41,
     * [app.core.SprayInfo], which AppState.liveData publishes).
     */
    fun getWlParam() {
        commandSender.sendBytes(commandSender.commandBuilder.buildConfigPacket(41, 0))
    }

    /**
     * Asks the drone to report its work status again (config request [CFG_QUERY_STATUS]), as a
     * screen does with [queryParams] when it opens.
     */
    fun queryStatus() {
        commandSender.sendBytes(commandSender.commandBuilder.buildConfigPacket(CFG_QUERY_STATUS, 0))
    }

    /**
     * Sends the work parameters to the drone as message 41, the layout of its own report
     * ([app.core.SprayInfo]): navigation id, speed in cm/s, height and width in cm, the valve
     * size in hundreds and the dosage in tenths offset by 1000. The RTK flag has no place in
     * that record and is not sent.
     */
    fun setNaviProperties2(params: navi.NaviParams) {
        val builder = commandSender.commandBuilder.allocPacketBuffer(15)
        builder.writeFixed32NoTag(params.naviId)
        builder.writeFixed32NoTag(Math.round(params.speed * 100f))
        builder.writeShortNoTag(Math.round(params.height * 100f).toShort())
        builder.writeShortNoTag(Math.round(params.width.toFloat() * 100f).toShort())
        builder.writeRawByte(Math.round(params.sprayValve.toFloat() / 100f))
        builder.writeShortNoTag((Math.round(params.muDose.toFloat() * 10f) + 1000).toShort())
        commandSender.sendBytes(builder.finishWithTag(41))
    }

    /** The last ECU (engine control unit) report of this drone, kept by the route's data callback. */
    val ecuState = EcuState()

    class EcuState {
        @Volatile var current: SpanCache? = null
    }

    /** The path chains to the work start (backward path, flown chains, forward path) the route's path callback emits. */
    val sendEnabled = MutableLiveData<List<Any?>>()

    /** The route upload state of this drone: its registered route, retries and break point. */
    @JvmField
    val routeState = RouteState(this)

    /** Drops this drone's route state (a new plan replaces the route). */
    fun resetState() {
        routeState.reset()
    }

    /** [routeState] under the name the route upload steps read it by. */
    fun getRouteState(): RouteState = routeState

    /**
     * Takes [bkInfo] as the break point the drone resumes from: the route upload sends it after
     * the route (its follow-up step), and the work starts from its index.
     */
    fun uploadBreakPoint(bkInfo: app.core.BkInfo) {
        routeState.bkInfo = bkInfo
    }

    /** Drops the break point, so the next work starts from the beginning of the route. */
    fun clearBreakPoint() {
        routeState.bkInfo = null
    }

    // ==================== State the work screens read ====================

    /**
     * This drone's telemetry for the map screen's pins (MapStateObserver hands each to a
     * FlightDataObserver): its attitude and position reports (message 3, [ImuInfo]), its home
     * point (the GPS record, [app.core.Vector3d]: x latitude, y longitude), the no-fly zone around
     * it ([app.core.DoubleBuffer]: latitude, longitude pairs) and its flown track, one
     * [app.route.PointChain] per line. [onData] publishes the first three as they arrive.
     */
    val statusLive = MutableLiveData<ImuInfo>()
    val batteryLive = MutableLiveData<app.core.Vector3d>()

    /** This drone's home point ([batteryLive]: x latitude, y longitude, z altitude) under the name the route upload reads. */
    val homePosition get() = batteryLive
    val speedLive = MutableLiveData<app.core.DoubleBuffer>()
    val trackPoints = MutableLiveData<List<app.route.PointChain>>()

    /** The flown track under the name the pin observers use. */
    val altitudeLive get() = trackPoints

    /** The A/B line being recorded on the A/B work screen: its points, headings and lines. */
    val flightState = ABLineGuide()

    /** Break-point navigation of this drone: its last point and the segment state it resumes from. */
    @JvmField
    val navigationState = app.route.PathTracker()

    /**
     * The attitude report (message 3, [ImuInfo]; gyroBiasX is the in-air/paused flag): the shared
     * AppState.attitudeLiveData, which only the current drone publishes into (see [onData]).
     */
    val imuLive get() = AppState.attitudeLiveData

    /**
     * Screens that name DroneController where they mean the app state (as DroneModel does) read
     * these; they forward to [AppState].
     */
    companion object {
        /**
         * The wayline message types of the three route uploads: the link acks waylines under
         * kinds 33, 49 and 50; which name takes which id is not shown by the code.
         */
        const val ROUTE_TYPE: Byte = 33
        const val ROUTE_TYPE_S: Byte = 49
        const val ROUTE_TYPE_E: Byte = 50

        /** Bytes of firmware per frame: the link's frame packet holds the frame number and 128 bytes. */
        const val FIRMWARE_FRAME_SIZE = 128

        /** Command of the ground height calibration (id not shown by the code). */
        const val CMD_CALIB_GND_HEIGHT = 0x30

        /** Command of the radar calibration (id not shown by the code). */
        const val CMD_CALIB_RADAR = 0x31

        /** Parameter of the sensor switch of the sensor settings page (id not shown by the code). */
        const val PARAM_SENSOR_SWITCH = 0x15

        /** Message type of the radar channel table (id not shown by the code). */
        const val MSG_CHANNEL_MAPPING: Byte = 0x3a

        /** Command of the landing (id not shown by the code). */
        const val CMD_LAND = 0x32

        /** Command of the return to home (id not shown by the code). */
        const val CMD_GO_HOME = 0x33

        /** Command that ends a device's boot (update) mode (id not shown by the code). */
        const val CMD_ABORT_BOOT = 0x34

        /** Message type of the A/B headings (id not shown by the code). */
        const val MSG_AB_YAW: Byte = 0x3b

        /** Command that sets the drone's lock state (id not shown by the code). */
        const val CMD_SET_LOCK_STATE = 0x35

        /** Message type of the fly-to target (id not shown by the code). */
        const val MSG_FLY_PATH: Byte = 0x3c

        @JvmStatic
        var plan: Plan?
            get() = AppState.plan
            set(value) { AppState.plan = value }

        @JvmStatic
        var blockPlan: BlockPlan?
            get() = AppState.blockPlan
            set(value) { AppState.blockPlan = value }

        @JvmStatic
        fun getDrone(): DroneController? = AppState.getCurrentDroneState()

        /** Config request of the drone's work status (id not shown by the code). */
        const val CFG_QUERY_STATUS: Byte = 0x2a

        /** The route the work screen last sent up for flying (WorkParamFragment's start). */
        @JvmStatic
        var route: List<app.marker.MarkerItem> = emptyList()

        /** The link's connection state: the pump views re-check what they show when it changes. */
        @JvmStatic
        val drone get() = AppState.connectionLive

        /** The pump's flow range (the calibration report, message 37). */
        @JvmStatic
        val pumpInfo get() = AppState.calibLiveData

        /** The drone's parameter table (message 30); the pump mode is its parameter 30. */
        @JvmStatic
        val pumpDevice get() = AppState.droneData

        /**
         * Whether the current drone flies (armed: holding or working in the air), as its attitude
         * reports ([onData]) tell; the work parameter screen enables its start button on TRUE.
         */
        @JvmStatic
        val flying = MutableLiveData<Boolean>()

        /** The drone's work state as the work parameter screen logs it. Nothing in the tree posts it. */
        @JvmStatic
        val workState = MutableLiveData<Int>()

        /**
         * The break point the drone reports (message 14, [app.core.BkInfo]: bkH latitude, bkK
         * longitude, bkI route index): the shared AppState.breakPointLive.
         */
        @JvmStatic
        val sprayState get() = AppState.breakPointLive

        /** The drone's work events (route.WorkEvent). Nothing in the tree posts them. */
        @JvmStatic
        val pumpState = MutableLiveData<route.WorkEvent>()

        /**
         * The airframe type by number (3 has no move-route button on the work parameter screen).
         * Nothing in the tree sets it.
         */
        @JvmStatic
        var droneType: Int = 0
    }
}
