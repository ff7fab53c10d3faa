package app.blocks

import android.content.Context
import androidx.lifecycle.z_2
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

    lateinit var curImuData: z_2<SpanCache>
    lateinit var curPwmData: z_2<RecordInfo>
    lateinit var curMotorData: z_2<Record2B>
    lateinit var curRcafData: z_2<SpanCache>
    lateinit var curAPTypeData: z_2<Record2C>
    lateinit var curPidData: z_2<List<Record2D>>
    lateinit var curFlowData: z_2<Boolean>
    lateinit var curBatteryData: z_2<Array<String>>
    lateinit var curEngineData: z_2<SpanCache>
    lateinit var curAbData: z_2<app.core.AbInfo>
    lateinit var curAbPlData: z_2<app.core.KinematicInfo>
    lateinit var curRssiData: z_2<Int>
    lateinit var curVerData: z_2<Int>
    lateinit var curPumpData: z_2<Array<String>>
    lateinit var curDeviceData: z_2<Boolean>
    lateinit var curSortieAreaData: z_2<Float>
    lateinit var curWarnData: z_2<SpanCache>
    lateinit var curBreakPointData: z_2<app.core.BkInfo>
    lateinit var curEcuData: z_2<SpanCache>
    lateinit var curWlData: z_2<SpanCache>
    lateinit var curAuxData: z_2<AuxiliaryInfo>
    lateinit var curDeviceSeedData: z_2<SpanCache>
    lateinit var curDeviceWeightData: z_2<SpanCache>
    lateinit var curDevicePumpData: z_2<SpanCache>
    lateinit var curDeviceCentrifugalData: z_2<SpanCache>
    lateinit var curDeviceBoomSensorData: z_2<SpanCache>
    lateinit var curDeviceMaterialSensorData: z_2<SpanCache>
    lateinit var curTemperatureSensorData: z_2<TemperatureSensorInfo>
    lateinit var curDeviceFlowData: z_2<SpanCache>
    lateinit var curDeviceRtkData: z_2<SpanCache>
    lateinit var curDeviceGpsData: z_2<SpanCache>
    lateinit var curDeviceTerrainData: z_2<TerrainInfo>
    lateinit var curDeviceRadarData: z_2<RadarInfo>
    lateinit var curNewWarnData: z_2<SpanCache>
    lateinit var curDevInfoData: z_2<SpanCache>
    lateinit var curLinePump: z_2<SpanCache>
    lateinit var curMotorDevice: z_2<SpanCache>
    lateinit var droneTypeInfo: z_2<SpanCache>
    lateinit var curIdList: z_2<SpanCache>
    lateinit var curExtraData: z_2<SpanCache>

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
        // (message 30), version report (message 35) and model report (message 120) are what the
        // screens show.
        if (logEnabled) {
            if (event is WaveformFrame) AppState.calibLiveData.break_(event)
            if (event is ScoreCalculator) AppState.droneData.break_(event)
            if (event is VersionInfo) AppState.versionState.break_(event)
            if (event is ImuInfo) AppState.attitudeLiveData.break_(event)
            // The A/B point record (message 12) and the A/B break-point report (message 13, "abpl").
            if (event is app.core.AbInfo) AppState.abLive.break_(event)
            if (event is app.core.KinematicInfo) AppState.abPlLive.break_(event)
            if (event is app.core.DroneInfo2) AppState.droneInfo.break_(event)
            if (event is app.core.SprayInfo) AppState.liveData.break_(event)
            // The link report (message 24) for the map screen's dialogs.
            if (event is app.core.ShortQuad) AppState.connection.break_(event)
            // The device info reports (devType-devNum) the link forwards for the devices on board.
            if (event is app.core.DroneStatus) AppState.droneStatus.break_(event)
            // Progress reports (kinds 22 and 23: start out of 100) for the calibration dialogs.
            if (event is app.core.IntPair) AppState.calibProgress.break_(event)
            // The sensitivity parameters (message 31, the reply to config request 31).
            if (event is app.core.ListScoreSource) AppState.paramsLive.break_(event)
        }
        // This drone's own map telemetry, whichever drone is current (the map screen's pins).
        if (event is ImuInfo) statusLive.break_(event)
        if (event is app.core.Vector3d) {
            batteryLive.break_(event)
            if (logEnabled) AppState.homeFlag.break_(app.core.HomePosition(event.x, event.y))
        }
        if (event is app.core.DoubleBuffer) speedLive.break_(event)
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

    /** Holds the drone where it is: the same command as [pauseTask]. */
    fun pauseFlight() {
        pauseTask()
    }

    /**
     * Starts the work of [mode] (22 route work, 34 A/B line): command 16 with the mode as its value,
     * the packet WorkResetAction and ABFragment build for it.
     */
    fun takeOff2(mode: Int) {
        commandSender.sendBytes(commandSender.commandBuilder.buildCommandPacket(16, mode))
    }

    /** Sends the bare command [cmd] (value 0), as MapVideoBaseFragment sends 0x21. */
    fun sendCommand(cmd: Int) {
        commandSender.sendBytes(commandSender.commandBuilder.buildCommandPacket(cmd.toByte(), 0))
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
     * Asks the drone for its A/B work parameters (config request 41; the reply is message 41,
     * [app.core.SprayInfo], which AppState.liveData publishes).
     */
    fun getWlParam() {
        commandSender.sendBytes(commandSender.commandBuilder.buildConfigPacket(41, 0))
    }

    // ==================== State the work screens read ====================

    /**
     * This drone's telemetry for the map screen's pins (MapStateObserver hands each to a
     * FlightDataObserver): its attitude and position reports (message 3, [ImuInfo]), its home
     * point (the GPS record, [app.core.Vector3d]: x latitude, y longitude), the no-fly zone around
     * it ([app.core.DoubleBuffer]: latitude, longitude pairs) and its flown track, one
     * [app.route.PointChain] per line. [onData] publishes the first three as they arrive.
     */
    val statusLive = z_2<ImuInfo>()
    val batteryLive = z_2<app.core.Vector3d>()

    /** This drone's home point ([batteryLive]: x latitude, y longitude, z altitude) under the name the route upload reads. */
    val homePosition get() = batteryLive
    val speedLive = z_2<app.core.DoubleBuffer>()
    val trackPoints = z_2<List<app.route.PointChain>>()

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

        /** The link's connection state: the pump views re-check what they show when it changes. */
        @JvmStatic
        val drone get() = AppState.connectionLive

        /** The pump's flow range (the calibration report, message 37). */
        @JvmStatic
        val pumpInfo get() = AppState.calibLiveData

        /** The drone's parameter table (message 30); the pump mode is its parameter 30. */
        @JvmStatic
        val pumpDevice get() = AppState.droneData
    }
}
