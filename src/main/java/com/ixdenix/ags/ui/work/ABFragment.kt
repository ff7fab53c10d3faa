/*
 * Drives the A/B line work screen: it records points A and B and their headings, shows them on the
 * map and sends them to the drone controller. onViewCreated resets the shared page mode, the
 * overlays and the controller's flight state, then subscribes observers to the controller's and
 * AppState's live data and routes every row click to onClick. Each point or heading click stores
 * its value on the controller's flight state and sends a packet. Once the direction is known,
 * sendCommand stores the yaw pair and the direction and sends them through setVelocity.
 * updateButtons and updateStage decide which rows are enabled or visible. binding exists only
 * between onCreateView and onDestroyView, so every method that uses binding!! must run inside that
 * window.
 */
package com.ixdenix.ags.ui.work

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.action.SheetAnimationHelper
import app.adapter.CommonHelpers
import app.blocks.ActiveIdSet
import app.blocks.AppState
import app.blocks.ui.ABFragmentAction
import app.blocks.ui.ABObserver
import app.blocks.ui.BlockNameAdapter
import app.blocks.ui.ChangeObserver
import app.blocks.ui.DroneCommandAction
import app.breakpoint.PumpUtils
import app.breakpoint.StatusTracker
import app.core.ImuInfo
import app.geo.shape.CurvePoint
import app.drone.MainMapActivity
import app.geo.LatLng2
import app.model.SettingsPopup
import app.popup.PopupConfig
import app.route.ABLine
import app.route.ABLineGuide
import app.route.ABLineStore
import app.ui.adapter.DispatchAdapter
import app.ui.binding.SettingsPanelBinding
import com.ixdenix.ags.R
import kotlin.math.cos
import kotlin.math.sin

class ABFragment : WorkBaseFragment(), View.OnClickListener {

    /**
     * Set in onCreateView and nulled in onDestroyView and onDestroy; any binding!! read outside
     * that span throws.
     */
    var binding: SettingsPanelBinding? = null
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var debugAdapter: BlockNameAdapter

    /**
     * Scoped to this fragment through viewModels(); onResume calls deactivateAll on it each time
     * the screen returns.
     */
    val viewModel: ActiveIdSet by viewModels()

    /**
     * The list handed to the BlockNameAdapter built in onViewCreated.
     */
    val items = arrayListOf<String>()

    /** The A/B lines the manual break panel picks from; [refreshLines] reloads them. */
    val lines = arrayListOf<ABLine>()

    /** Id of the A/B line last picked on the manual break panel; -1 while none is. */
    var currentLineId = -1L

    /**
     * resetState clears its active flag, cancels its job and sets both codes to -1; its newState
     * is observed in onViewCreated.
     */
    val recorder = StatusTracker(2)

    val pathPoints = arrayListOf<Any>()
    var selectedIndex = -1
    var pendingMode = 0

    var lastYaw = 0f
    /**
     * Starts at 1; updateStage sets it, while sendCommand and the row_class click set it to 2
     * directly, which changes no views.
     */
    var stage = 1

    /**
     * Wraps the pump_stop_msg text, the show flag and ABFragmentAction(this, 2) in a
     * SheetAnimationHelper and hands it to the host activity as canBreak; the host must be a
     * MainMapActivity or the cast throws.
     */
    fun showProgress(show: Boolean) {
        val action = ABFragmentAction(this, 2)
        val sender = SheetAnimationHelper(5, getHtmlText2(R.string.pump_stop_msg), show, action)
        val activity = requireActivity() as MainMapActivity
        activity.canBreak = sender
    }

    /**
     * Maps a state code to the five enabled rows, each also gated by enabled: code 0 enables only
     * rowCatch; 1 or 2 enable catch, break and final; 3 or 4 enable final, const and class; any
     * other code disables all five. Only code 0 enables the box and builds the progress sheet with
     * show=true.
     */
    fun updateButtons(state: Short, enabled: Boolean) {
        val code = state.toInt()
        setBoxEnabled(code == 0)
        showProgress(code == 0)

        val enableA = (code == 0 || code == 1 || code == 2) && enabled
        binding!!.rowCatch.isEnabled = enableA

        val enableB = (code == 1 || code == 2) && enabled
        binding!!.rowBreak.isEnabled = enableB

        val enableC = (code == 1 || code == 2 || code == 3 || code == 4) && enabled
        binding!!.rowFinal.isEnabled = enableC

        val enableD = (code == 3 || code == 4) && enabled
        binding!!.rowConst.isEnabled = enableD

        val enableE = (code == 3 || code == 4) && enabled
        binding!!.rowClass.isEnabled = enableE
    }

    /**
     * Stage 1 shows the import group, disables labelExtends and hides rowSwitch and the manual
     * break panel. Stage 3 swaps the import group for rowSwitch, and stage 4 only enables
     * labelExtends. Any other value, such as 2, is stored without touching the views.
     */
    fun updateStage(newStage: Int) {
        stage = newStage
        when (newStage) {
            1 -> {
                binding!!.groupImport.visibility = View.VISIBLE
                binding!!.labelExtends.isEnabled = false
                binding!!.rowSwitch.visibility = View.GONE
                binding!!.manualBreakPanel.visibility = View.GONE
            }
            3 -> {
                binding!!.groupImport.visibility = View.GONE
                binding!!.rowSwitch.visibility = View.VISIBLE
            }
            4 -> {
                binding!!.labelExtends.isEnabled = true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val v = inflater.inflate(R.layout.viewtype_feature, container, false)
        binding = SettingsPanelBinding.bind(v)
        // Ties the expand box to the parameter panel and the image view before the view is
        // returned.
        binding?.let { bindExpandBox(it.paramPanel, it.imageView) }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }


    /**
     * Stops the controller's running task whenever the screen leaves the foreground; nothing
     * happens without a controller.
     */
    override fun onPause() {
        super.onPause()
        AppState.droneController()?.stopTask()
    }


    override fun onResume() {
        super.onResume()
        viewModel.deactivateAll()
        // Removes the named markers each time the screen resumes, so markers from an earlier visit
        // do not stay on the map.
        drawCanvas.removePoint("A")
        drawCanvas.removePoint("B")
        drawCanvas.removePoint("navi")
        drawCanvas.removePoint("ab")
        drawCanvas.removePoint("ab_1")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds the progress sheet hidden first; updateButtons(0, false) further down builds it
        // again with show=true.
        showProgress(false)
        // These calls reset the shared page mode, the map overlays, the drone's navigation and
        // flight state, so the A/B line starts empty.
        AppState.pageMode = 2
        drawCanvas.clearOverlays()
        AppState.droneController()?.navigationState?.reset()

        AppState.droneController()?.flightState?.reset()
        // Cleared before the observers below subscribe, so the abPlLive observer is not handed a
        // leftover line.
        AppState.abPlLive.value = null
        val ctrl = AppState.droneController()
        if (ctrl != null) {
            // Observers are registered only while a controller exists. Each source gets its own
            // number in ABObserver or ChangeObserver, and each ChangeObserver is also given the
            // controller.
            observe(AppState.listLive, ABObserver(this, 1))
            observe(ctrl.flightState.pathData, ChangeObserver(this, 1, ctrl))
            observe(ctrl.flightState.pointAData, ABObserver(this, 3))
            observe(ctrl.flightState.pointBData, ABObserver(this, 4))
            observe(ctrl.flightState.segmentData, ABObserver(this, 5))
            observe(ctrl.flightState.tailData, ABObserver(this, 6))
            observe(AppState.abLive, ChangeObserver(this, 2, ctrl))
            observe(AppState.abPlLive, ABObserver(this, 7))
            observe(AppState.droneData, ChangeObserver(this, 0, ctrl))
            observe(AppState.attitudeLiveData, ABObserver(this, 0))
            observe(recorder.newState, ABObserver(this, 2))

            // Manual break panel callbacks
            val dispatch = DispatchAdapter(12, this)
            // The manual break panel's callbacks go through this DispatchAdapter; without a
            // controller the panel has no listener.
            binding!!.manualBreakPanel.setListener(dispatch)
        }

        val statusCtrl = AppState.droneController()
        if (statusCtrl != null) {
            val sender = statusCtrl.commandSender
            // Sends the config packet once per view creation, and only when a controller exists.
            sender.sendBytes(sender.commandBuilder.buildConfigPacket(13, 0))
        }

        // The stage reset and resetState both need binding, so they must follow onCreateView.
        updateStage(1)
        resetState()

        // Every listed row shares this fragment as its click listener; onClick tells the rows
        // apart by view id.
        val panel = binding!!
        run {
            panel.paramPanel.setActivity(requireActivity() as MainMapActivity)
            panel.rowCatch.setOnClickListener(this)
            panel.rowBreak.setOnClickListener(this)
            panel.rowFinal.setOnClickListener(this)
            panel.rowConst.setOnClickListener(this)
            panel.rowClass.setOnClickListener(this)
            panel.labelExtends.setOnClickListener(this)
            panel.rowStatic.setOnClickListener(this)
            panel.rowSwitch.setOnClickListener(this)
            panel.rowThrow.setOnClickListener(this)
            panel.rowReturn.setOnClickListener(this)
            panel.rowPublic.setOnClickListener(this)
            panel.labelThrows.setOnClickListener(this)
            panel.rowWhile.setOnClickListener(this)
            panel.labelPrivate.setOnClickListener(this)
            panel.labelFinally.setOnClickListener(this)
        }

        setBoxEnabled(true)
        // With code 0 and enabled false, all five rows start disabled while the box stays enabled.
        updateButtons(0, false)

        val ctx = requireContext()
        val adapter = BlockNameAdapter(ctx, R.layout.viewfragment_filelist, items)
        debugAdapter = adapter
        panel.listDefault.setAdapter(adapter)
    }

    /**
     * The current controller's flight state, read again on each use, as the handlers that call
     * droneController() do; null while no controller exists.
     */
    private val ownFlightState: ABLineGuide? get() = AppState.droneController()?.flightState

    /**
     * Ids not matched below, or a null view, do nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Point A comes from the activity's route snapshot. It is stored on the flight state
            // as a plane point through the projector, and the raw position goes to segmentData for
            // its observer. Nothing happens, and nothing is sent, while the snapshot is null.
            R.id.row_static -> {
                val act = requireActivity() as MainMapActivity
                val pos = act.routeSnapshot
                if (pos != null) {
                    ownFlightState?.let { fs ->
                        fs.pointA = fs.projector.toCurvePoint(pos)
                        fs.segmentData.value = pos
                    }
                    // Send A position to the drone
                    val ctrl = AppState.droneController()
                    ctrl?.setPosition(1, pos.lat, pos.lng)
                }
            }
            R.id.row_throw -> {
                val attitude = AppState.attitudeLiveData.value
                // The heading is read from accelX of the attitude data and falls back to 0 when
                // none has arrived.
                val yaw = attitude?.accelX ?: 0f
                // 90 minus yaw turns the heading into the angle stored by setAngleA; a yaw of 30
                // gives 60 degrees, about 1.047 rad.
                val angle = 90f - yaw
                Log.v("abtrace", "A yaw ${yaw} ${angle}")
                val fs = AppState.droneController()?.flightState
                if (fs != null) {
                    if (!fs.isHeadingValid(yaw.toDouble())) {
                        showToast(R.string.imu_data_not_ready)
                    } else {
                        fs.setAngleA(Math.toRadians(angle.toDouble()))
                        fs.yawA = yaw
                        // Send A-point angle to the drone
                        val ctrl = AppState.droneController()
                        ctrl?.let {
                            // Six bytes fit the 2-byte short selector plus the 4-byte float yaw;
                            // point A uses selector 2, point B uses 4, and both use tag 12.
                            val buf = it.commandSender.commandBuilder.allocPacketBuffer(6)
                            buf.writeShortNoTag(2)
                            buf.writeFloatNoTag(yaw)
                            val pk = buf.finishWithTag(12)
                            it.commandSender.sendBytes(pk)
                        }
                    }
                }
            }
            // Point B mirrors point A: it goes into pointB as a plane point, tailData gets the raw
            // position, and setPosition is sent with 3 instead of 1.
            R.id.row_switch -> {
                val act = requireActivity() as MainMapActivity
                val pos = act.routeSnapshot
                if (pos != null) {
                    ownFlightState?.let { fs ->
                        fs.pointB = fs.projector.toCurvePoint(pos)
                        fs.tailData.value = pos
                    }
                    // Send B position to the drone
                    val ctrl = AppState.droneController()
                    ctrl?.setPosition(3, pos.lat, pos.lng)
                    // With no A/B heading recorded, derive the direction from the two points
                    if (ownFlightState?.yawA == 0f && ownFlightState?.yawB == 0f) {
                        // Direction 2 is fixed here; sendCommand then fills both zero yaws from
                        // calcAngle.
                        sendCommand(2)
                    }
                }
            }
            R.id.row_return -> {
                val attitude = AppState.attitudeLiveData.value
                val yaw = attitude?.accelX ?: 0f
                val angle = 90f - yaw
                val fs = AppState.droneController()?.flightState
                if (fs != null) {
                    if (!fs.isHeadingValid(yaw.toDouble())) {
                        showToast(R.string.imu_data_not_ready)
                    } else {
                        // Same heading handling as point A: the angle goes to angleB and the raw
                        // yaw to yawB.
                        fs.setAngleB(Math.toRadians(angle.toDouble()))
                        fs.yawB = yaw
                        // Compute B ahead 1000m
                        var mode = -1
                        val bc = fs.pointB
                        val ac = fs.pointA
                        if (bc != null && ac != null) {
                            val cx = cos(fs.angleB)
                            val cy = sin(fs.angleB)
                            // Both a far point and the side test need points A and B; if either is
                            // missing, mode stays -1 and only the angle packet is sent.
                            val fx = bc.x + cx * 1000.0
                            val fy = bc.y + cy * 1000.0
                            val proj = fs.projector
                            val latLngB = proj.toLatLng(bc)
                            val origin = proj.origin
                            var fut: LatLng2? = null
                            if (origin != null) {
                                // Plane offsets from the projector origin are divided by the
                                // scales to become degrees. With angleB 0 (yaw 90), the far point
                                // sits 1000 units along +x from B, with the same y. fut stays null
                                // without an origin.
                                fut = LatLng2(origin.lat + fy / proj.latScale, origin.lng + fx / proj.lngScale)
                            }
                            fs.pointBData.value = listOf(latLngB, fut)
                            val mx = cos(fs.angleB)
                            val my = sin(fs.angleB)
                            val diff = CurvePoint.diff(bc, ac)
                            // The sign of this cross product picks the direction. With angleB 0,
                            // cross is -diff.y, so a positive diff.y gives mode 2 and zero or
                            // negative gives mode 1.
                            val cross = diff.x * my - mx * diff.y
                            mode = if (cross < 0) 2 else 1
                        }
                        // Send B-point angle to the drone
                        val ctrl = AppState.droneController()
                        ctrl?.let {
                            val buf = it.commandSender.commandBuilder.allocPacketBuffer(6)
                            buf.writeShortNoTag(4)
                            buf.writeFloatNoTag(yaw)
                            val pk = buf.finishWithTag(12)
                            it.commandSender.sendBytes(pk)
                        }
                        if (mode != -1) sendCommand(mode)
                    }
                }
            }
            R.id.row_class -> {
                // Flips the direction: 1 becomes 2, and any other value, null included, becomes 1.
                val mode = if (ownFlightState?.direction == 1) 2 else 1
                ownFlightState?.direction = mode
                stage = 2
                var yawA = ownFlightState?.yawA ?: 0f
                var yawB = ownFlightState?.yawB ?: 0f
                // A zero yaw counts as not recorded and is replaced by calcAngle.
                if (ownFlightState?.yawA == 0f) {
                    yawA = ownFlightState?.calcAngle()?.toFloat() ?: 0f
                }
                if (ownFlightState?.yawB == 0f) {
                    yawB = ownFlightState?.calcAngle()?.toFloat() ?: 0f
                }
                // Both headings recorded: flip them for the reversed direction
                if (ownFlightState?.yawA != 0f && ownFlightState?.yawB != 0f) {
                    // Only when both yaws are non-zero are the stored values turned 180 degrees.
                    // If just one was zero, the calcAngle fill-in is sent without the turn.
                    yawA = normalizeAngle(ownFlightState?.yawA ?: 0f)
                    yawB = normalizeAngle(ownFlightState?.yawB ?: 0f)
                }
                ownFlightState?.setYaws(yawA, yawB)
                AppState.droneController()?.setVelocity(yawA, yawB, mode)
            }
            R.id.row_break -> {
                // Confirming this popup runs ABFragmentAction(this, 0).
                val menu = SettingsPopup(requireContext())
                val sender1 = ABFragmentAction(this, 0)
                menu.callback = sender1
                menu.show()
            }
            R.id.row_extends -> {
                val ctrl = AppState.droneController()
                ctrl?.land2()
            }
            R.id.btn_home -> {
                val ctrl = AppState.droneController()
                ctrl?.goHome2()
            }
            R.id.row_final -> {
                val popup = SettingsPopup(requireContext())
                val sender2 = DroneCommandAction.action1
                popup.callback = sender2
                popup.show()
            }
            R.id.btn_takeoff -> {
                val ctrl = AppState.droneController()
                if (ctrl != null) {
                    val buf = ctrl.commandSender
                    val builder = buf.commandBuilder
                    // After the command packet goes out, message 1 is posted to the sender's timer
                    // handler 3000 ms later.
                    val packet = builder.buildCommandPacket(1, 0)
                    buf.sendBytes(packet)
                    val handler = buf.timerHandler
                    handler.sendEmptyMessageDelayed(1, 3000L)
                    PumpUtils.logAndRecord("takeOff(\u8d77\u98de)")
                }
            }
            R.id.image_calib -> {
                val ctrl = AppState.droneController()
                ctrl?.land2()
            }
            R.id.image_flight -> {
                val ctrl = AppState.droneController()
                ctrl?.takeOff2(34)
            }
            R.id.image_opening -> {
                val ctrl = AppState.droneController()
                if (ctrl != null) {
                    val buf = ctrl.commandSender
                    val builder = buf.commandBuilder
                    // The command packet with code 6 goes out, then the call is logged, and only
                    // while a controller exists.
                    val packet = builder.buildCommandPacket(6, 0)
                    buf.sendBytes(packet)
                    PumpUtils.logAndRecord("hover(\u60ac\u505c)")
                }
            }
            R.id.image_switch -> {
                val ctx = requireContext()
                val cfg = PopupConfig()
                cfg.title = ""
                cfg.cancelable = true
                cfg.showCancel = true
                cfg.buttonBackground = R.drawable.clickable_button
                cfg.buttonTextColor = R.color.bottom_sheet_text
                cfg.showDivider = true
                val t = getString(R.string.current_bamo)
                cfg.title = t
                cfg.message = getString(R.string.pump_stop_msg)
                cfg.showCancel = true
                // The popup's title is current_bamo, its message is pump_stop_msg, and confirming
                // runs ABFragmentAction(this, 1).
                val sender = ABFragmentAction(this, 1)
                cfg.confirmCallback = sender
                CommonHelpers.launchTask(ctx, cfg)
            }
            R.id.image_back -> {
                val ctx = requireContext()
                val cfg = PopupConfig()
                cfg.title = ""
                cfg.cancelable = true
                cfg.showCancel = true
                cfg.buttonBackground = R.drawable.clickable_button
                cfg.buttonTextColor = R.color.bottom_sheet_text
                cfg.showDivider = true
                val t = getString(R.string.edit_name)
                cfg.title = t
                // Confirming this popup runs DroneCommandAction.action0.
                val sender = DroneCommandAction.action0
                cfg.confirmCallback = sender
                CommonHelpers.launchTask(ctx, cfg)
            }

        }
    }

    /**
     * Keeps only the map marker of the break point picked on the manual break panel, as the work
     * screen's panel does.
     */
    fun selectLine(index: Int) {
        setBreakMode(index)
    }

    /** Reloads [lines] from the A/B lines kept in [ABLineStore]. */
    fun refreshLines() {
        lines.clear()
        lines.addAll(ABLineStore.lines)
    }

    fun resetState() {
        // Marks the recorder inactive, cancels its job if one runs and puts -1 in both codes. Then
        // it hides the manual break panel's contents and the panel itself; binding must exist.
        recorder.active = false
        val job = recorder.job
        job?.cancel(null)
        val b = -1
        recorder.lastCode = b
        recorder.prevCode = b
        val view = binding!!.manualBreakPanel
        view.hideAll()
        view.visibility = View.GONE
    }

    /** Send A-B angle command to the drone */
    fun sendCommand(mode: Int) {
        // The direction and stage are stored before the yaws.
        ownFlightState?.direction = mode
        stage = 2

        val yawA = ownFlightState?.yawA ?: 0f
        val yawB = ownFlightState?.yawB ?: 0f
        // Each zero yaw is swapped for calcAngle, or for 0 without a flight state. For example,
        // yawA 30 and yawB 0 send 30 and calcAngle().
        val safeYawA = if (ownFlightState?.yawA == 0f) (ownFlightState?.calcAngle()?.toFloat() ?: 0f) else yawA
        val safeYawB = if (ownFlightState?.yawB == 0f) (ownFlightState?.calcAngle()?.toFloat() ?: 0f) else yawB
        ownFlightState?.setYaws(safeYawA, safeYawB)

        val ctrl = AppState.droneController()
        ctrl?.setVelocity(safeYawA, safeYawB, mode)
    }

    companion object {
        @JvmStatic
        fun toggleFlightMode(fragment: ABFragment) {
            val ctrl = AppState.droneController()
            val taskData = ctrl?.imuLive?.value as ImuInfo?
            val isPaused = ctrl != null && taskData?.gyroBiasX == 1.toShort()
            if (isPaused) {
                AppState.droneController()?.clearBreakPoint()
            } else {
                val sender = AppState.droneController()?.commandSender
                if (sender != null) {
                    val builder = sender.commandBuilder
                    val frame = builder.buildCommandPacket(16, 34)
                    sender.sendBytes(frame)
                }
            }
            fragment.showProgress(true)
        }

        @JvmStatic
        fun normalizeAngle(yaw: Float): Float {
            val result = yaw - 180
            return when {
                result <= -180.0f -> 360 + result
                result > 180.0f -> result - 360
                else -> result
            }
        }
    }
}
