package app.blocks

import android.content.Context
import androidx.lifecycle.map
import app.block.AppDatabaseHolder
import app.geo.LatLng2
import app.breakpoint.PumpUtils
import app.config.AppConfig2
import app.config.ServiceConfig
import app.core.RadarInfo
import app.core.TerrainInfo
import app.device2.CommandSink
import app.device2.DeviceModel
import app.device2.VideoSession
import app.functions.PairAction
import app.location.LocationInfo
import com.galbedex.rcsdk.log.Logger
import app.common.Pair2
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.model.RtcmInfo
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * 全局状态单例。
 * 维护连接信息、无人机状态以及各类数据的 LiveData。
 */
object AppState {

    @JvmField
    var blockPlan: BlockPlan? = null

    var plan: Plan? = null

    var lastMessage = ""

    var connectionMode = 2

    var statusCode = 0

    var messageList: List<*>? = null

    var lastSpeed = 0f

    var lastHeading = 0f

    var retryCount = 1

    var lastDistance = 0.0

    // ==================== LiveData - 连接与设备 ====================

    val nmeaLive = androidx.lifecycle.MutableLiveData<Int>()

    val connectionLive = androidx.lifecycle.MutableLiveData<Int>()

    val typeLive = androidx.lifecycle.MutableLiveData<String>()

    /**
     * This default lets observers read eight entries before any "key" update arrives.
     */
    val keyLive = androidx.lifecycle.MutableLiveData<Array<String>>(arrayOf("0 5", "0 6", "0 7", "0 8", "0 9", "010", "011", "012"))
    @JvmField val modeLive = androidx.lifecycle.MutableLiveData<Int>()

    val pdtLive = androidx.lifecycle.MutableLiveData<String>()

    // ==================== 无人机管理 ====================

    val listLive = androidx.lifecycle.MutableLiveData<List<Int>>()

    // ==================== LiveData - 无人机数据 ====================

    val planLive = androidx.lifecycle.MutableLiveData<Record2A>()

    val idLive = androidx.lifecycle.MutableLiveData<Record2A>()

    val imuLive = androidx.lifecycle.MutableLiveData<SpanCache>()

    val pwmLive = androidx.lifecycle.MutableLiveData<RecordInfo>()

    val motorLive = androidx.lifecycle.MutableLiveData<Record2B>()

    val rcafLive = androidx.lifecycle.MutableLiveData<SpanCache>()

    val apTypeLive = androidx.lifecycle.MutableLiveData<app.core.ScoreCalculator>()

    val pidLive = androidx.lifecycle.MutableLiveData<List<Record2D>>()

    val flowLive = androidx.lifecycle.MutableLiveData<Boolean>()

    val engineLive = androidx.lifecycle.MutableLiveData<SpanCache>()

    @JvmField val batteryLive = androidx.lifecycle.MutableLiveData<Array<String>>()

    val abLive = androidx.lifecycle.MutableLiveData<app.core.AbInfo>()

    val abPlLive = androidx.lifecycle.MutableLiveData<app.core.KinematicInfo>()

    val rssiLive = androidx.lifecycle.MutableLiveData<Int>()

    val verLive = androidx.lifecycle.MutableLiveData<Int>()

    val pumpLive = androidx.lifecycle.MutableLiveData<Array<String>>()

    val deviceLive = androidx.lifecycle.MutableLiveData<Boolean>()

    val sortieLive = androidx.lifecycle.MutableLiveData<Float>()

    /**
     * The work area and the navigation area of the running work, which launchSortie stores with
     * the block's result (BlockSaveCoroutine; updateRouteSuspend's workArea and naviArea). No
     * producer in the tree.
     */
    @JvmField
    var boundary: Double = 0.0
    @JvmField
    var calibration: Double = 0.0

    val statusLive = androidx.lifecycle.MutableLiveData<Double>()

    val tickLive = androidx.lifecycle.MutableLiveData<Boolean>()

    // ==================== LiveData - 警告与断点 ====================

    val warnLive = androidx.lifecycle.MutableLiveData<SpanCache>()

    val breakPointLive = androidx.lifecycle.MutableLiveData<app.core.BkInfo>()

    // ==================== LiveData - 飞控传感器数据 ====================

    @JvmField val signalA = androidx.lifecycle.MutableLiveData<SpanCache>()

    @JvmField val signalB = androidx.lifecycle.MutableLiveData<SpanCache>()

    @JvmField val signalC = androidx.lifecycle.MutableLiveData<SpanCache>()

    val signalD = androidx.lifecycle.MutableLiveData<com.ixdenix.ags.model.AuxiliaryInfo>()

    @JvmField val signalE = androidx.lifecycle.MutableLiveData<SpanCache>()

    @JvmField val signalF = androidx.lifecycle.MutableLiveData<app.core.StatusRecord>()

    val signalG = androidx.lifecycle.MutableLiveData<SpanCache>()

    val signalH = androidx.lifecycle.MutableLiveData<SpanCache>()

    val signalI = androidx.lifecycle.MutableLiveData<SpanCache>()

    val signalJ = androidx.lifecycle.MutableLiveData<SpanCache>()

    val signalK = androidx.lifecycle.MutableLiveData<com.ixdenix.ags.model.TemperatureSensorInfo>()

    val signalL = androidx.lifecycle.MutableLiveData<SpanCache>()

    val signalM = androidx.lifecycle.MutableLiveData<SpanCache>()

    val signalN = androidx.lifecycle.MutableLiveData<SpanCache>()

    val signalO = androidx.lifecycle.MutableLiveData<TerrainInfo>()

    val signalP = androidx.lifecycle.MutableLiveData<RadarInfo>()

    val signalQ = androidx.lifecycle.MutableLiveData<SpanCache>()

    val signalR = androidx.lifecycle.MutableLiveData<SpanCache>()
    val signalS = androidx.lifecycle.MutableLiveData<SpanCache>()
    val signalT = androidx.lifecycle.MutableLiveData<SpanCache>()
    val signalU = androidx.lifecycle.MutableLiveData<SpanCache>()
    val signalV = androidx.lifecycle.MutableLiveData<SpanCache>()
    val signalW = androidx.lifecycle.MutableLiveData<SpanCache>()
    /**
     * Starts out explicitly holding null.
     */
    val signalX = androidx.lifecycle.MutableLiveData<com.ixdenix.ags.model.RemoteControlInfo>(null)

    // ==================== 监听器与无人机 ====================

    val listeners = ConcurrentLinkedDeque<PairAction>()

    /**
     * Keys keep insertion order, and listLive's id list follows that order.
     */
    val droneStates = LinkedHashMap<Int, DroneController>()

    private var versionPair = Pair2(2, 0)

    private val scheduler: java.util.Timer = java.util.Timer()

    /**
     * The same instance is passed to every start call, so removeListener in updateInfo matches it.
     */
    private val defaultCallback = RtcmForwarder()

    // ==================== 初始化 ====================

    init {
        val knownFields = ArrayList<Any>()
    }

    // ==================== 公共方法 ====================

    /**
     * 检查 signalV 缓存中键 5633 对应条目的数据是否存在。
     */
    fun hasRtcmData(): Boolean {
        val cache = signalV.value ?: return false
        // Returns false when the cache is unset, has no 5633 entry, or that entry's key is null.
        return (cache.spanMap[5633] as? app.core.RecordKey)?.key != null
    }

    var initialized = true

    // ==================== 上下文与无人机状态托管 ====================

    lateinit var app: Context
    var currentDroneId = 0
    var isRunning = false
    var nativeEnabled = false
    var flyModel: AppConfig2? = null
    var videoSession: VideoSession? = null

    /**
     * 获取应用上下文。
     */
    fun getAppContext(): Context = app

    /**
     * 获取当前活动无人机的控制器。
     */
    fun getCurrentDroneState(): DroneController? = droneStates[currentDroneId]

    var startTime: Long = System.currentTimeMillis()

    // ==================== 方法 ====================

    /**
     * 切换到 USB 基站：重置 RTCM 信息，关闭现有连接，并按设备型号打开 USB 连接。
     */
    fun resetConnection() {
        PumpUtils.logAndRecord("devtag openUsbStation")
        // The placeholder is stored and published before the old connection is closed, so
        // observers see the reset first.
        val dummyRtcm = RtcmInfo(4, 0, "", "", "", "", "", "", "", "", "", "", 0, true, 0, "")
        ConnectionManager2.rtcmInfo = dummyRtcm
        ConnectionManager2.statusLive.postValue(dummyRtcm)
        ConnectionManager2.connection?.close()
        ConnectionManager2.connection = null
        val callback = defaultCallback
        // Any model name other than exactly "MK15" takes the second pair of numbers.
        if (DeviceModel.currentModelName().equals("MK15")) {
            ConnectionManager2.startUsb(getAppContext(), 60000, 4292, callback)
        } else {
            ConnectionManager2.startUsb(getAppContext(), 24577, 1027, callback)
        }
    }

    /**
     * 连接 NTRIP 服务器并开始接收 RTCM 差分数据。
     */
    fun connectNtrip(params: List<*>) {
        // 下面会读取下标 0..4，需要至少 5 个参数
        if (params.size < 5) return
        val dummyRtcm = RtcmInfo(0, 0, "", "", "", "", "", "", "", "", "", "", 0, true, 0)
        dummyRtcm.source = "ntrip"
        // Unlike resetConnection, this closes the old connection before the placeholder is
        // published.
        ConnectionManager2.connection?.close()
        ConnectionManager2.connection = null
        ConnectionManager2.rtcmInfo = dummyRtcm
        ConnectionManager2.statusLive.postValue(dummyRtcm)
        // Arguments go in the order params[4], params[3], params[2], params[0], params[1]. A
        // non-String element throws ClassCastException, and a non-numeric params[3] throws
        // NumberFormatException.
        ConnectionManager2.startNtrip(
            params[4] as String,
            (params[3] as String).toInt(),
            params[2] as String,
            params[0] as String,
            params[1] as String,
            defaultCallback
        )
    }

    /**
     * 检查 signalV 中是否含有 (8, 24) 区段，且地形数据状态为 1。
     */
    fun isReadyToFly(): Boolean {
        val cache = signalV.value ?: return false
        if (!cache.containsSpan(8, 24)) return false
        val terrain = signalO.value
        // The terrain status must be exactly 1; an unset terrain value counts as not ready.
        return terrain != null && terrain.status.toInt() == 1
    }

    /**
     * 检查 signalV 中是否含有 (9, 25) 区段，且雷达数据状态为 1。
     */
    fun isPumpReady(): Boolean {
        val cache = signalV.value ?: return false
        if (!cache.containsSpan(9, 25)) return false
        val radar = signalP.value
        // Same rule as isReadyToFly, with radar data in place of terrain.
        return radar != null && radar.status.toInt() == 1
    }

    /**
     * 根据数据源标识更新对应的 LiveData 数据，随后通知所有监听器。
     * 连接断开时移除默认的 RTCM 回调。
     *
     * @param sourceId 数据源标识（如 "connection", "key", "type", "id", "pdt", "rssi", "drone", "location"）。
     * @param value 对应的数据对象，类型取决于 sourceId。
     */
    fun updateInfo(sourceId: String, value: Any) {
        when (sourceId) {
            "connection"  -> {
                val connState = value as Int
                connectionLive.postValue(connState)
                connectLive.postValue(connState != 0)
                // Only state 0 detaches the shared callback; every other value leaves it
                // registered.
                if (connState == 0) {
                    val cb = defaultCallback
                    ConnectionManager2.removeListener(cb)
                }
            }
            "key"  -> { keyLive.postValue((value as Array<String>)) }
            "type" -> { typeLive.postValue(value as String) }
            "id", "pdt" -> {
                pdtLive.postValue(value as String)
                Logger.break_("pdtinfo: $value")
            }
            "rssi" -> { rssiLive.postValue(value as Int) }
            "drone" -> {
                val droneId = value as Int
                // Logging moves from the previous controller to the new one. An id with no
                // controller still becomes current, and getCurrentDroneState then returns null.
                if (currentDroneId != droneId) {
                    droneStates[currentDroneId]?.logEnabled = false
                    droneStates[droneId]?.logEnabled = true
                    currentDroneId = droneId
                }
            }
            // 位置信息
            "location" -> {
                val loc = value as LocationInfo
                // Positions with quality 0 or below are not forwarded. A missing source falls back
                // to 1 and a missing helper to 10.
                if (loc.quality > 0) {
                    val src  = loc.bridge.source  ?: 1
                    val file = loc.bridge.helper   ?: 10
                    ConnectionManager2.connection?.updatePosition(
                        loc.lat, loc.lon, loc.alt, src, file
                    )
                }
            }
        }
        // Runs after the state update for every sourceId, including unmatched ones. The concurrent
        // deque lets listeners be added or removed during this loop.
        for (listener in listeners) listener.invoke(sourceId, value)
    }

    /**
     * 接收原始字节数据，交给 0 号无人机的解析器处理。
     * 该无人机不存在时先启动定时任务并创建其控制器。
     *
     * @param data 原始字节数据数组。
     */
    fun handleRawData(data: ByteArray) {
        // Only drone 0 is handled here. Once its controller exists, every later packet goes
        // straight to its parser and nothing below runs.
        val currentState = droneStates[0]
        if (currentState != null) {
            currentState.commandSender.commandBuilder.onBytesReceived(data, currentState.commandSender)
            return
        }

        // This is reached only while no controller for drone 0 exists. The task runs at once, then
        // every 2000 ms, and the timer is kept in time.
        val pumpTimer = java.util.Timer()
        time = pumpTimer
        pumpTimer.schedule(KeepAliveTask(), 0, 2000L)

        val newState = DroneController(ServiceConfig(4), getAppContext()).apply {
            // 注册数据回调
            curImuData             = AppState.imuLive
            curPwmData             = pwmLive
            curMotorData           = motorLive
            curRcafData            = rcafLive
            curAPTypeData          = apTypeLive
            curPidData             = pidLive
            curFlowData            = flowLive
            curBatteryData         = AppState.batteryLive
            curEngineData          = engineLive
            curAbData              = abLive
            curAbPlData            = abPlLive
            curRssiData            = rssiLive
            curVerData             = verLive
            curPumpData            = pumpLive
            curDeviceData          = deviceLive
            curSortieAreaData      = sortieLive
            curWarnData            = warnLive
            curBreakPointData      = breakPointLive
            curEcuData             = signalB
            curWlData              = signalC
            curAuxData             = signalD
            curDeviceSeedData      = signalE
            curDeviceWeightData    = signalF
            curDevicePumpData      = signalG
            curDeviceCentrifugalData = signalH
            curDeviceBoomSensorData = signalI
            curDeviceMaterialSensorData = signalJ
            curTemperatureSensorData = signalK
            curDeviceFlowData      = signalL
            curDeviceRtkData       = signalM
            curDeviceGpsData       = signalN
            curDeviceTerrainData   = signalO
            curDeviceRadarData     = signalP
            curNewWarnData         = signalQ
            curDevInfoData         = signalR
            curLinePump            = signalS
            curMotorDevice         = signalT
            droneTypeInfo          = signalU
            curIdList              = signalV
            curExtraData           = signalW
        }

        // This is checked before drone 0 is inserted, so only a controller created into an empty
        // map gets logging and becomes current.
        if (droneStates.isEmpty()) {
            newState.logEnabled = true
            currentDroneId = 0
        }

        droneStates[0] = newState
        // Copies the keys in LinkedHashMap insertion order before publishing them to listLive.
        val idList = ArrayList<Int>()
        for (id in droneStates.keys) idList.add(id)
        listLive.postValue(idList)
        // A drone is linked: the map's radar box and video frame may show (MainMapActivity's hasDrone).
        flag.postValue(true)
        // The packet that triggered the creation is also parsed by the new controller, so it is
        // not dropped.
        newState.commandSender.commandBuilder.onBytesReceived(data, newState.commandSender)
    }

    /**
     * Reading this before handleRawData first creates a controller throws
     * UninitializedPropertyAccessException.
     */
    lateinit var time: java.util.Timer

    // ==================== Names the callers use ====================
    // The callers read the state above under other names; these forward to it.

    /** The keep-alive timer ([time]) under the name KeepAliveTask cancels it by. */
    val timer: java.util.Timer get() = time

    /** When the link last answered a ping; KeepAliveTask pings again after 4000 ms without one. */
    var lastPingTime = 0L

    /** When the last frame was written to the link. */
    var lastSendTime = 0L

    /** The link to the ground-station hardware that frames and commands are written to: the RC link AgsApp chose. */
    val controller: CommandSink get() = videoSession!!

    /** The current drone's controller ([getCurrentDroneState]) under the callers' names. */
    @get:JvmName("droneControllerValue")
    val droneController: DroneController? get() = getCurrentDroneState()
    fun droneController(): DroneController? = getCurrentDroneState()
    fun getDroneController(): DroneController? = getCurrentDroneState()
    @get:JvmName("droneValue")
    val drone: DroneController? get() = getCurrentDroneState()
    fun drone(): DroneController? = getCurrentDroneState()
    fun getDrone(): DroneController? = getCurrentDroneState()
    fun controller(): DroneController? = getCurrentDroneState()
    fun activeDrone(): DroneController? = getCurrentDroneState()
    @get:JvmName("activeDroneValue")
    val activeDrone: DroneController? get() = getCurrentDroneState()
    fun currentDrone(): DroneController? = getCurrentDroneState()
    fun currentController(): DroneController? = getCurrentDroneState()
    @get:JvmName("currentDroneStateValue")
    val currentDroneState: DroneController? get() = getCurrentDroneState()

    /** The plan being flown ([plan]) and its block plan ([blockPlan]) under the callers' names. */
    var currentPlan: Plan?
        get() = plan
        set(value) { plan = value }
    var workPlan: Plan?
        get() = plan
        set(value) { plan = value }
    var currentBlockPlan: BlockPlan?
        get() = blockPlan
        set(value) { blockPlan = value }
    var workBlockPlan: BlockPlan?
        get() = blockPlan
        set(value) { blockPlan = value; blockPlanLive.postValue(value) }
    /** The work's block plan as the work page observes it (its observer logs it as DroneModel.blockPlan). */
    val blockPlanLive = androidx.lifecycle.MutableLiveData<BlockPlan>()

    /** The ids of the devices on board (the controller's curIdList). */
    val idList get() = signalV

    /** The device link reports its events ("pairing", "type", "state"...) through [updateInfo]. */
    fun emit(sourceId: String, value: Any) = updateInfo(sourceId, value)

    /**
     * The pump calibration the drone reports (message 37, [app.core.WaveformFrame]: active, the
     * flow range gain~offset in L/min). The current drone's controller publishes it; PumpUtils
     * sizes the spray from it, and the pump screen shows it as pumpData.
     */
    val calibLiveData = androidx.lifecycle.MutableLiveData<app.core.WaveformFrame>()
    val pumpData get() = calibLiveData
    /** Progress of the running calibration (the link's kind 22/23 reports: first out of second). */
    val calibProgress = androidx.lifecycle.MutableLiveData<app.core.IntPair>()
    /** The calibration the RC settings page opens from its calibration button ([CalibInfo]). */
    val calibInfo = CalibInfo()
    /**
     * The remote controller's key presses during a step calibration (StepOnePopup observes it through
     * StepObserver); nothing in the tree posts to it yet.
     */
    val stepState = androidx.lifecycle.MutableLiveData<android.view.KeyEvent>()

    /** Whether the licence check passed (the native SecurityChecker's state). */
    val isAuthorized: Boolean
        get() = com.ixdenix.jni.SecurityChecker.test()

    // ==================== More names the screens use ====================
    // The screens read the state above under the names of the controller's cur* fields
    // (deviceWeightData for curDeviceWeightData...); these forward to the same LiveData.

    val sortieAreaData get() = sortieLive
    val deviceWeightData get() = signalF
    /** The weight sensors' readings (value, level, mode, flags per cell) as the calibration overlay reads them. */
    val statusLiveData get() = signalF
    val deviceTemperatureSensorData get() = signalK
    val rtkState get() = signalM
    val terrainData get() = signalO
    /** The RC channel table (message 17, the reply to query 0x11: function and enable flag per channel) the radar channel section reads. */
    val terrainLive = androidx.lifecycle.MutableLiveData<app.core.ByteChunkPair>()
    val radarData get() = signalP
    val radarLive get() = signalP

    /**
     * The drone's parameter table (message 30, [app.core.ScoreCalculator]: value n by scoreAt(n)),
     * published by the current drone's controller; the screens read it under several names, the
     * airframe-type data (apTypeLive, aptypeData: the load and radar sections) among them.
     */
    val droneData = apTypeLive
    val scoreData get() = droneData
    @JvmField val scoreLive = droneData
    val scoreInfo get() = droneData
    val scoreCalculator get() = droneData
    val configState get() = droneData
    val droneParam get() = droneData
    /** The flight settings page reads its values (parameters 33, 51 and 52) from the same table. */
    val flightSettingsEvent get() = droneData

    /**
     * The drone's attitude and position report (message 3, [app.core.ImuInfo]), published by the
     * current drone's controller.
     */
    val attitudeLiveData = androidx.lifecycle.MutableLiveData<app.core.ImuInfo>()
    val imuLiveData get() = attitudeLiveData
    val batteryParam get() = attitudeLiveData
    val imuData get() = attitudeLiveData

    /** The temperature sensor data (curTemperatureSensorData) under the screens' name. */
    val droneState get() = signalK

    /** The devices on board (curIdList): spanMap by type*256+number. */
    val spanData get() = signalV

    /** The airframe type data (curAPTypeData), the IMU data (curImuData), the breakpoint data. */
    val aptypeData get() = apTypeLive
    val breakInfo get() = breakPointLive
    val breakPointData get() = breakPointLive

    /**
     * The link's connection state (0 none) and whether a device answers. [connectLive] is whether
     * the link is up (its state is not 0), as the status bar shows it; [updateInfo] publishes it
     * with [connectionLive]. [connectionState] is whether the link is up, as the radar upgrade
     * popup reads it (an explicit false closes its finished or failed page).
     */
    @JvmField val connectLive = androidx.lifecycle.MutableLiveData<Boolean>()
    val connectionState get() = connectLive

    /**
     * The battery packs on board (message 8: a [app.core.ListWrapper] of [app.core.SensorFrame], one
     * a pack), published by the current drone's controller; the device page's battery row reads it
     * as [deviceState], the battery section of the settings panel as [batteryInfo].
     */
    val batteryInfo = androidx.lifecycle.MutableLiveData<app.core.ListWrapper>()
    val deviceState get() = batteryInfo

    /**
     * The flight controller's version report (message 35, [app.core.VersionInfo]), published by the
     * current drone's controller; the device screens read it under these names.
     */
    val versionState = androidx.lifecycle.MutableLiveData<app.core.VersionInfo>()

    /**
     * The drone model report (message 120, [app.core.DroneInfo2]: its text is "Z20", "Z30", "Z50",
     * "Z70" or the model number), published by the current drone's controller.
     */
    val droneInfo = androidx.lifecycle.MutableLiveData<app.core.DroneInfo2>()
    val versionInfo get() = versionState
    val versionHolder get() = versionState

    /**
     * The status bar's other live values (StatusBarPanel): the samples report (message 7,
     * [app.core.ShortBuffer]), published by the current drone's controller; the alert state (a
     * [Pair2] of numbers: first picks the footer's level 1 or 2, second the icon set 1 or 2) and
     * the GNSS state ([app.core.GnssInfo]: status, type). Nothing in the tree decodes the alert or
     * GNSS reports yet.
     */
    @JvmField val speedLive = androidx.lifecycle.MutableLiveData<app.core.ShortBuffer>()
    @JvmField val alertLive = androidx.lifecycle.MutableLiveData<Pair2<Int, Int>>()
    @JvmField val gnssLive = androidx.lifecycle.MutableLiveData<app.core.GnssInfo>()

    /** The current drone's controller ([getCurrentDroneState]). */
    fun currentDevice(): DroneController? = getCurrentDroneState()

    /** The controllers by drone id ([droneStates]). */
    val droneControllers get() = droneStates

    /** The RTCM forwarder every correction source is started with. */
    internal val forwarder: RtcmForwarder get() = defaultCallback

    /** The link reports its events through these as well as [updateInfo]. */
    val instance: AppState get() = this
    fun put(sourceId: String, value: Any) = updateInfo(sourceId, value)
    fun putState(sourceId: String, value: Any) = updateInfo(sourceId, value)

    /** Whether the current drone's telemetry is live (its link's isLinked). */
    val isConnected: Boolean get() = getCurrentDroneState()?.commandSender?.isLinked() == true

    /** The id pair the 1000 ms watchdog resets to (1, 0) and publishes in [idPairLive]. */
    var idPair: Pair2<Int, Int>
        get() = versionPair
        set(value) { versionPair = value }
    val idPairLive = androidx.lifecycle.MutableLiveData<Pair2<Int, Int>>()

    /** What the link watchdog clears when the drone's devices are refreshed. */
    val pointsLive = androidx.lifecycle.MutableLiveData<List<Any>>()
    val selectionLive = androidx.lifecycle.MutableLiveData<Any>()
    val enabledLive = androidx.lifecycle.MutableLiveData<Boolean>()

    /** What the work screens pick: plan mode, entry, page, work type and the block plan. */
    var planMode = 0
    var entryMode = 0
    var pageType = 0
    var pageMode = 0
    var workType = 0
    var workMode = 0
    var selectedBlock: BlockPlan?
        get() = blockPlan
        set(value) { blockPlan = value }

    /** The breakpoint text of the block being flown ("" when none), and its plan's token. */
    var breakpoint = ""
    var planToken: String? = null
    var pendingTag = ""
    var routeKey = ""

    /** Link flags the watchdog and the RTCM sources clear. */
    var connected = false
    var busy = false
    var ready = false

    /**
     * The A/B work parameters the drone reports (message 41, [app.core.SprayInfo]): the A/B panel
     * keeps the latest and prefers it when it sends the navigation parameters.
     */
    val liveData = androidx.lifecycle.MutableLiveData<app.core.SprayInfo>()

    /**
     * A state the A/B parameter panel collects while it is shown (its collector does nothing with
     * the values). Nothing in the tree publishes into it.
     */
    val stateFlow = kotlinx.coroutines.flow.MutableStateFlow<app.core.SprayInfo?>(null)

    /**
     * The map screen's live values: the link report (message 24, [app.core.ShortQuad]; its second
     * field 2, 3 or 4 raises a dialog), the drones' score table, the ids of the drones in the list,
     * whether the radar box and video may show (true once a drone's controller exists, as the map
     * names it: hasDrone), and the warnings of the current drone.
     */
    val connection = androidx.lifecycle.MutableLiveData<app.core.ShortQuad>()
    val trackSignal get() = droneData
    val sortieEvent get() = listLive
    val flag = androidx.lifecycle.MutableLiveData<Boolean>()
    val pendingSignal = androidx.lifecycle.MutableLiveData<List<Warning>>()

    /**
     * The radar self-check the drone reports ([app.core.ClearTask], the front/side/rear flags the
     * frame decoder reads in its case 15) and the latest flow-meter report: the radar upgrade popup
     * shows both. The drone controller's message handler posts the self-check (message 15); nothing
     * in the tree decodes the flow-meter report yet.
     */
    /**
     * The current drone's home point (from its GPS record), which the map screen uses to replan the
     * track from home; and the radar mode the map screen's radar menu picked ([pair]: its second
     * value goes out with command 91), published in [pairLive].
     */
    val homeFlag = androidx.lifecycle.MutableLiveData<app.core.HomePosition>()
    var pair: Pair<Int, Int> = Pair(2, 1)
    val pairLive = androidx.lifecycle.MutableLiveData<Pair<Int, Int>>()

    val clearTask = androidx.lifecycle.MutableLiveData<app.core.ClearTask>()
    val flowRate = androidx.lifecycle.MutableLiveData<app.core.FlowRateEvent>()

    /**
     * The device info reports ([app.core.DroneStatus]: devType, devNum, its payload) the link
     * forwards for each device on board (the pump screen watches pumps 1 and 2 appear), published
     * by the current drone's controller.
     */
    val droneStatus = androidx.lifecycle.MutableLiveData<app.core.DroneStatus>()

    /**
     * The take-off card's open/closed flag (SettingsPopup shows its open or closed label by it)
     * and the value the work parameter panel (ParamWorkLayout) follows. Nothing in the tree posts
     * either yet.
     */
    val data = androidx.lifecycle.MutableLiveData<Boolean>()
    val current = androidx.lifecycle.MutableLiveData<Any?>()

    /**
     * The pump panel's device readings (PanelController): the size pair ([app.core.ParamPair]),
     * the two flow meters' min/max ranges ([app.core.RangeValues], 65535 = no reading) and the two
     * pumps' values ([app.core.TwoValues]). Nothing in the tree decodes these packets yet.
     */
    val panelSignal0 = androidx.lifecycle.MutableLiveData<app.core.ParamPair>()
    val panelSignal3 = androidx.lifecycle.MutableLiveData<app.core.RangeValues>()
    val panelSignal4 = androidx.lifecycle.MutableLiveData<app.core.TwoValues>()

    /**
     * The real-time parameter values the real-time page lists, in the order of its names. Nothing
     * in the tree decodes the report that carries them yet.
     */
    val rtParamsEvent = androidx.lifecycle.MutableLiveData<IntArray>()

    /** The level reports the water pump check follows ([app.core.Level2]); nothing decodes them yet. */
    val levelData = androidx.lifecycle.MutableLiveData<app.core.Level2>()

    /**
     * The kind of controller the app is linked through (2 the smart payload, otherwise the remote
     * controller); the settings tabs show its icon. It starts as the remote controller (1);
     * nothing in the tree reports another kind yet.
     */
    val controllerType = androidx.lifecycle.MutableLiveData<Int>(1)

    /** Block plans reloaded from the database after a sync (SyncPlanTask), oldest first. */
    val planUpdates = ConcurrentLinkedDeque<BlockPlan>()

    // ==================== What the work and settings screens of part C read ====================

    /**
     * The drone's sensitivity parameters (config request 31; the reply is message 31,
     * [app.core.ListScoreSource]: raw values numbered from 1), published by the current drone's
     * controller.
     */
    val paramsLive = androidx.lifecycle.MutableLiveData<app.core.ListScoreSource>()

    /** The power check samples ([app.core.MotionSample]) the power check page lists. */
    val powerLive = androidx.lifecycle.MutableLiveData<app.core.MotionSample>()

    /** The drone's position from its attitude report, as a location source (quality 1 with a valid fix). */
    val droneLocation: androidx.lifecycle.LiveData<LocationInfo> = attitudeLiveData.map {
        LocationInfo(
            it.latitude,
            it.longitude,
            it.altitude.toDouble(),
            if (protocol.RecorderState.isValidCoordinate(it.latitude, it.longitude)) 1 else 0
        )
    }

    /** The drone's map position from its attitude report. */
    val positionLiveData: androidx.lifecycle.LiveData<LatLng2> = attitudeLiveData.map {
        LatLng2(it.latitude, it.longitude)
    }

    /**
     * Stores [plan] in the local database, marked for upload: a plan without a local row gets one
     * (and its localPlanId), a stored one is rewritten.
     */
    suspend fun savePlan(plan: Plan) = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        if (plan.localPlanId == 0L) {
            plan.localPlanId = AppDatabaseHolder.insertPlan(plan, true)
        } else {
            AppDatabaseHolder.updatePlan(plan, true)
        }
    }

    /**
     * Makes [plan] the plan being flown and stores it ([savePlan]); [task] is told on the main
     * thread whether it was stored.
     */
    suspend fun loadPlanInfo(plan: Plan, task: ((Boolean) -> Unit)?) {
        currentPlan = plan
        val saved = try {
            savePlan(plan)
            true
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.d("loadPlanInfo: plan ${plan.localPlanId} not stored: $e")
            false
        }
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { task?.invoke(saved) }
    }

    /**
     * What the manual work screen's flow readout is recomputed on: the pump's flow range (the
     * calibration report, [calibLiveData]), whose maximum colours the readout.
     */
    val status get() = calibLiveData

    /** Hands the drone model report ([droneInfo]) held to its observers again (the status panel after each IMU report). */
    fun refreshInfo() {
        droneInfo.value?.let { droneInfo.value = it }
    }

    /** Hands the pump's flow range ([status]) held to its observers again (the status panel after each IMU report). */
    fun refreshStatus() {
        status.value?.let { status.value = it }
    }
}
