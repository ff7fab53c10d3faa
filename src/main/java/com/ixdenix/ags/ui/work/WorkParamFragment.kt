/*
 * The work-parameter screen for a planned block. It draws the block outline, its barrier rings and
 * the route, each shifted by an offset. Users can add and drag planning points, nudge the route,
 * edit spray or seed parameters, then save the plan or upload the route and start work. The first
 * onResume after onViewCreated does a one-time setup, guarded by `initialized`: it registers map
 * listeners and LiveData observers and wires click listeners, and onDestroyView undoes the
 * registrations and drops the binding. The `route` list is shared: drawBlockBoundary fills it,
 * buildUploadData writes heights into it and hands it to the upload, and the start click stores it
 * in DroneController.
 */
package com.ixdenix.ags.ui.work

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.ComposeRouteBinding
import blocks.BarrierPointCallback
import app.blocks.ui.SprayValueAction
import blocks.UploadDataAction
import app.blocks.ui.WorkParamButtonListener
import app.blocks.ui.FragmentObserver
import app.blocks.ui.WorkParamFragmentConsumer
import app.blocks.ui.WorkParamFragmentTask
import blocks.WorkParamPopupListener
import blocks.WorkParamSaveCallback
import blocks.WorkStateObserver
import app.breakpoint.KeyDataHolder
import app.breakpoint.PumpUtils
import callbacks.PlanCallback
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.LatLngPanel
import com.ixdenix.ags.ui.widget.MoveRoutePanel
import com.ixdenix.ags.ui.widget.ParamWorkLayout
import com.galbedex.rcsdk.RCSDKManager
import com.galbedex.rcsdk.common.button.ButtonAction
import com.galbedex.rcsdk.common.button.ButtonConfig
import com.galbedex.rcsdk.common.button.ButtonHelper
import com.galbedex.rcsdk.common.button.HandleButtonMode
import app.control.TakeOffKeyEvent
import app.blocks.DroneController
import app.blocks.AppState
import app.blocks.RouteState
import blockedit.StatusResponse
import app.ui.events.ItemClickHandler
import geo.BreakPoint
import app.geo.LatLng2
import map.IntParamAction
import app.map.ResultListener
import app.map.MapOverlayManager
import app.map.StringListener
import app.map.KeyValueHandler
import app.numeric.NumberUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.model.SettingsPopup
import app.marker.MarkerItem
import route.UploadData
import app.settings.ClickAction
import task.RouteTask
import app.task.TaskBase
import app.functions.Transformer
import app.flow.AppComponent
import app.reflect.RecorderEvent

/**
 * onResume adds this fragment to the canvas's shapes, circles and markerListeners lists, and
 * onDestroyView removes it, so its map overrides below only receive events between those two
 * calls.
 */
class WorkParamFragment :
    WorkBaseFragment(),
    View.OnClickListener,
    KeyValueHandler,
    StringListener,
    ResultListener {


    /**
     * Non-null only from onCreateView until onDestroyView; every `binding!!` below throws if it
     * runs outside that window.
     */
    var binding: ComposeRouteBinding? = null

    /**
     * Reset to false in onViewCreated and set by the first onResume after it, so the listener and
     * observer setup runs once per created view rather than on every resume.
     */
    private var initialized = false

    /**
     * Created by setupCustomButtons; onDestroyView stops both helpers without an initialization
     * check, so setupCustomButtons must have run, which onResume ensures.
     */
    lateinit var customButtonHelper: ButtonHelper
    private lateinit var readRCButtonHelper: KeyDataHolder

    /**
     * The outer block ring after the offset from drawBlockBoundary; cleared and refilled on each
     * call so repeated draws do not pile up points.
     */
    private val blockPoints = ArrayList<BreakPoint>()
    /**
     * One list per extra ring of the boundary (boundary[1] onward), in the same order as the
     * "barrierN" overlays.
     */
    private val barrierLists = ArrayList<List<BreakPoint>>()
    /**
     * Holds "moveRoute" while the move-route panel is open, which makes onResult ignore map
     * clicks; onStringReceived sets it back to empty.
     */
    private var pendingAction = ""
    /**
     * The route as drawn, already offset; the same list object is handed to DroneController.route
     * and UploadData.route when work starts.
     */
    private var route: MutableList<MarkerItem> = ArrayList()

    /** The block outline, its barrier rings and the route, under the names WorkParamFragmentTask and FragmentObserver use. */
    val blockList: List<BreakPoint> get() = blockPoints
    val extraRings: List<List<BreakPoint>> get() = barrierLists
    var routePoints: MutableList<MarkerItem>
        get() = route
        set(value) {
            // Only the reference is replaced; a caller that kept the old list keeps the old
            // contents.
            route = value
        }

    /** The route index the work starts from; a break point inside the route moves it there. */
    var startIndex = 0

    /** The current drone's route upload state, which keeps where work resumes after a break. */
    fun routeState(): RouteState = AppState.droneController()!!.routeState

    /** Enables or disables the start and save buttons, which act on the planned route. */
    fun setPlanButtonsEnabled(enabled: Boolean) {
        // Both buttons share one switch, so the route can be started only when it can also be
        // saved.
        binding!!.startButton.setEnabled(enabled)
        binding!!.saveButton.setEnabled(enabled)
    }

    /** Told when route planning has ended: with [planned] the route can be started or saved. */
    fun setPlanning(planned: Boolean) {
        setPlanButtonsEnabled(planned)
    }

    /** Drops the planned route and its lines from the map. */
    fun clearRoute() {
        // A fresh list is assigned instead of clearing, so a list already handed to
        // DroneController.route or an UploadData keeps its items.
        route = ArrayList()
        clearRouteMarkers()
    }

    /** Removes the numbered point markers from the map. */
    fun clearMarkers() {
        canvas.clearIndexMarkers()
    }

    /**
     * Whether a newly planned route is written back into the plan (its track is rewritten and
     * stored): so for a block plan, as the work screen registers routes only in block mode.
     */
    fun isPlanEditable(): Boolean = isBlockMode()

    /** The setting mode the screen is in (SettingManager's modes); 0 before any switch. */
    var settingMode = 0

    /**
     * Only records the mode; nothing in this class changes the views when it switches.
     */
    fun switchMode(mode: Int) {
        settingMode = mode
    }

    /**
     * Drops what an earlier visit left of the plan editing: the points the user added to plan the
     * route through, and the index the work starts from.
     */
    fun clearPlanState() {
        // barrierPoints are the user-added planning points that onPut, onGet, onStringReceived and
        // the add-point click index into.
        planViewModel.barrierPoints.clear()
        startIndex = 0
    }

    /**
     * Blocks a second start press while one is under way; set in onClick, and cleared on early
     * returns and by setTakeOffFlag(false).
     */
    private var takeOffRequested = false

    /** Cleared once the route has been planned again after a parameter change (WorkParamFragmentCallback). */
    var pendingApply = false
    /**
     * True after each onResume and false after onDestroyView.
     */
    var resumed = false
    /**
     * The take-off settings popup, created anew on each take-off-mode start press.
     */
    var popup: SettingsPopup? = null

    /**
     * Runs [task] as the screen's background task and hands its success flag to [callback] once
     * it ends.
     */
    fun launchBlock(task: TaskBase, callback: Transformer) {
        // The wrapper runs [task] through withContext, passes only the Boolean half of its result
        // to [callback], and then returns the pair unchanged as its own result.
        submitTask(object : TaskBase() {
            override suspend fun run(): Pair<Boolean, String?> {
                val result = withContext(task)
                callback.invoke(result.first)
                return result
            }
        }, null)
    }

    /**
     * Disabled while a newly added point is being replanned, and enabled again at once when the
     * point is rejected as a duplicate.
     */
    fun setAddPointEnabled(enable: Boolean) {
        binding!!.addPointButton.setEnabled(enable)
    }

    /**
     * visible=true shows the coordinate panel and hides the parameters, button bar and expand
     * button. INVISIBLE keeps their layout space. The move-route button depends only on drone
     * type: type 3 hides it whatever [visible] is.
     */
    fun setWorkLayoutVisible(visible: Boolean) {
        binding!!.latLngPanel.visibility = if (visible) View.VISIBLE else View.GONE
        binding!!.paramLayout.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        binding!!.buttonBar.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        binding!!.expandButton.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        binding!!.moveRouteButton.visibility =
            if (DroneController.droneType == 3) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The panel uses GONE, so it takes no space when hidden, while the views it covers use
     * INVISIBLE and keep their positions.
     */
    private fun setMoveRouteVisible(visible: Boolean) {
        binding!!.moveRoutePanel.visibility = if (visible) View.VISIBLE else View.GONE
        binding!!.addPointButton.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        binding!!.paramLayout.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        binding!!.buttonBar.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        binding!!.expandButton.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Returns without drawing when the plan has no track or the block plan has no boundary. The
     * offsets are added straight to each coordinate: a point at lng 113.0, lat 23.0 with offsets
     * 0.0001 and -0.0002 is drawn at 113.0001, 22.9998. The outline, the barrier rings and every
     * track point all get the same shift.
     */
    fun drawBlockBoundary(pedlockLon: Double, pedlockLat: Double) {
        val track = DroneController.plan?.track ?: return
        val boundary = DroneController.blockPlan?.boundary ?: return

        // boundary[0] is the outer ring; any further entries are barrier rings.
        val blockGps = PumpUtils.toLatLngList(boundary[0])
        val converted = ArrayList<BreakPoint>(blockGps.size)
        for (p in blockGps) converted.add(
            BreakPoint(
                p.lng + 0.0 + pedlockLon,
                p.lat + 0.0 + pedlockLat,
                0.0
            )
        )
        MapOverlayManager.addRouteLine(canvas, "block", converted, true)
        // Fits the camera to the outer ring only.
        getMapCamera().setPoints(converted)
        blockPoints.clear()
        blockPoints.addAll(converted)


        // Cleared even when the block has no barriers, so a block with just an outer ring leaves
        // the list empty.
        barrierLists.clear()
        if (boundary.size > 1) {
            val barrierGpsList: List<Any> = if (boundary.size < 2) emptyList<Any>()
            else (1 until boundary.size).map { PumpUtils.toLatLngList(boundary[it]) }
            // Overlay names count from 0, so boundary[1] is drawn as "barrier0" and boundary[2] as
            // "barrier1".
            for ((i, bGps) in barrierGpsList.withIndex()) {
                val bPoints = ArrayList<BreakPoint>()
                for (g in bGps as List<LatLng2>) {
                    bPoints.add(
                        BreakPoint(
                            g.lng + 0.0 + pedlockLon,
                            g.lat + 0.0 + pedlockLat,
                            0.0
                        )
                    )
                }
                canvas.addBarrier("barrier$i", bPoints, false)
                barrierLists.add(bPoints)
            }
            // The camera is set to the outer ring again, not to the barriers.
            getMapCamera().setPoints(converted)
        }
        // The track array is spread into parseTrack as varargs.
        val items = PumpUtils.parseTrack(*track)
        val offsetItems = ArrayList<MarkerItem>(items.size)
        // Each parsed item is copied field by field because the constructor takes only position,
        // edge and type; all other fields are set after construction.
        for (item in items) {
            val markerItem = MarkerItem(
                item.lng + 0.0 + pedlockLon,
                item.lat + 0.0 + pedlockLat,
                item.edge, item.type
            )
            markerItem.action = item.action; markerItem.actionParam = item.actionParam
            markerItem.hoverTime = item.hoverTime; markerItem.speed = item.speed
            markerItem.yaw = item.yaw; markerItem.height = item.height
            markerItem.sprayRate = item.sprayRate; markerItem.seq = item.seq
            offsetItems.add(markerItem)
        }
        // The offset copies replace the route, so later uploads use the shifted positions.
        route = offsetItems
        drawRoute(offsetItems)
    }

    /**
     * Builds the binding by hand, looking up each required child in turn. missingId is set before
     * each lookup, so the exception names the first view that is absent: with label_import present
     * but label_native missing, it reports label_native. EventBus registration happens only when
     * every view is found.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.compose_photo, parent, false)
        // id of the child view being looked up, reported when it is missing
        var missingId = R.id.label_import
        val labelImport = ViewBindings.findChildViewById<TextView>(root, R.id.label_import)
        if (labelImport != null) {
            missingId = R.id.label_native
            val labelNative = ViewBindings.findChildViewById<TextView>(root, R.id.label_native)
            if (labelNative != null) {
                missingId = R.id.binding_import
                val bindingImport = ViewBindings.findChildViewById<LinearLayout>(root, R.id.binding_import)
                if (bindingImport != null) {
                    missingId = R.id.view_while
                    val viewWhile = ViewBindings.findChildViewById<ParamWorkLayout>(root, R.id.view_while)
                    if (viewWhile != null) {
                        missingId = R.id.icon_const
                        val iconConst = ViewBindings.findChildViewById<TextView>(root, R.id.icon_const)
                        if (iconConst != null) {
                            missingId = R.id.label_super
                            val labelSuper = ViewBindings.findChildViewById<ImageView>(root, R.id.label_super)
                            if (labelSuper != null) {
                                missingId = R.id.binding_native
                                val bindingNative = ViewBindings.findChildViewById<LatLngPanel>(root, R.id.binding_native)
                                if (bindingNative != null) {
                                    missingId = R.id.label_final
                                    val labelFinal = ViewBindings.findChildViewById<TextView>(root, R.id.label_final)
                                    if (labelFinal != null) {
                                        missingId = R.id.label_class
                                        val labelClass = ViewBindings.findChildViewById<MoveRoutePanel>(root, R.id.label_class)
                                        if (labelClass != null) {
                                            binding = ComposeRouteBinding(
                                                root as RelativeLayout,
                                                labelImport,
                                                labelNative,
                                                bindingImport,
                                                viewWhile,
                                                iconConst,
                                                labelSuper,
                                                bindingNative,
                                                labelFinal,
                                                labelClass
                                            )
                                            bindExpandBox(viewWhile, labelSuper)
                                            // Paired with the unregister in onDestroyView;
                                            // onRollerCameraEvent is the subscriber it enables.
                                            EventBus.getDefault().register(this)
                                            return binding!!.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/entry" name for the message.
        val missingName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(missingName))
    }


    /**
     * Removes this fragment from the three canvas lists, then recomputes dragEnabled from the
     * listeners left: if this was the only drag listener, the size becomes 0 and dragging is
     * switched off. initialized is not reset here; onViewCreated does that.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.v("huao", "WorkParamFragment onDestroyView")
        EventBus.getDefault().unregister(this)
        val mapManager = canvas
        mapManager.shapes.remove(this)
        mapManager.circles.remove(this)
        val dragListeners = mapManager.markerListeners
        dragListeners.remove(this)
        mapManager.dragEnabled = dragListeners.size > 0
        binding = null
        resumed = false
        readRCButtonHelper.stop()
        customButtonHelper.stop()

    }


    /**
     * The fixed "start", "end" and "home" markers are ignored; any other id must parse to a point
     * index, and -1 means it is not one.
     */
    override fun onPut(id: String, point: LatLng2) {
        Log.v("huao", "onDragStart " + id + " " + point)
        when (id) {
            "start", "end", "home" -> {}
            else -> {
                val freeIndex = MapOverlayManager.parseIndexKey(id)
                if (freeIndex == -1) return
                val origLng = planViewModel.barrierPoints[freeIndex].lng
            }
        }

    }

    /**
     * Each drag update stores the new position at that index and replans the route (task code 5),
     * so the route follows the drag.
     */
    override fun onGet(id: String, point: LatLng2) {
        Log.v("huao", "onDrag $id $point")
        when (id) {
            "start", "end", "home" -> {}
            else -> {
                val freeIndex = MapOverlayManager.parseIndexKey(id)
                if (freeIndex == -1) return
                planViewModel.barrierPoints[freeIndex] = point
                planRouteAsync(WorkParamFragmentTask(this, 5))
            }
        }

    }

    override fun onRemove(id: String, point: LatLng2) {}

    /**
     * The take-off flag is cleared on every resume, but the map, observer and listener setup runs
     * only on the first resume after onViewCreated. The custom buttons are rebuilt each time.
     */
    override fun onResume() {
        super.onResume()
        setTakeOffFlag(false)
        if (!initialized) {
            initialized = true
            // Run before the map is cleared, so its result reflects the plan as loaded.
            computeTrackChecksum()
            val mapManager = canvas
            mapManager.shapes.add(this)
            mapManager.circles.add(this)
            val dragListeners = mapManager.markerListeners
            dragListeners.add(this)
            mapManager.dragEnabled = dragListeners.size > 0
            // Overlays, index markers and the controller state are wiped before
            // drawBlockAndBarriers, so nothing from an earlier screen stays on the map.
            canvas.clearOverlays()
            canvas.clearIndexMarkers()
            getMapController().reset()
            drawBlockAndBarriers()
            getMapController().setAutoCenter(true)
            // The parameter layout is initialized before its getters are read below.
            initParamLayout(binding!!.paramLayout)
            val autoHeight = binding!!.paramLayout.getMAutoHeight()
            val autoSpeed = binding!!.paramLayout.getMAutoSpeed()
            val centrifugalSize = binding!!.paramLayout.getMCentrifugalSize()
            val seedSpeed = binding!!.paramLayout.getMSeedSpeed()
            val sprayMl = binding!!.paramLayout.getMSprayMlMu()
            val sprayKg = binding!!.paramLayout.getMSprayKgMu()
            val lmin = binding!!.paramLayout.getMSprayLMin()
            val valve = binding!!.paramLayout.getMSprayValve()
            val pumpMode = binding!!.paramLayout.getMPumpMode()
            val seedMode = binding!!.paramLayout.getMSeedMode()
            val autoWidth = binding!!.paramLayout.getMAutoWidth()
            val dh = DroneController.getDrone()
            // plan!! throws if no plan is loaded, which this setup assumes.
            dh?.loadPlan(DroneController.plan!!)
            showMarkers = false
            val flyOb = DroneController.flying
            observe(flyOb, FragmentObserver(this, 0))
            observe(routeViewModel.routeLiveData, FragmentObserver(this, 1))
            observe(DroneController.workState, WorkStateObserver(2))
            observe(DroneController.sprayState, FragmentObserver(this, 2))
            observe(DroneController.pumpState, FragmentObserver(this, 3))
            binding!!.startButton.setOnClickListener(this)
            binding!!.saveButton.setOnClickListener(this)
            binding!!.addPointButton.setOnClickListener(this)
            binding!!.moveRouteButton.setOnClickListener(this)
            binding!!.paramLayout.setChangeListener(WorkParamButtonListener(this))
            binding!!.latLngPanel.setOnClickListener(ClickAction(2))
            binding!!.moveRoutePanel.setOnClickListener(ClickAction(2))
            val se = DroneController.getDrone()
            se?.queryParams()
            val sw = DroneController.getDrone()
            sw?.queryStatus()
            // Start is enabled only when the flying value equals Boolean.TRUE; a null or false
            // value disables it.
            val stat = flyOb.value
            binding!!.startButton.setEnabled(stat == java.lang.Boolean.TRUE)
        }
        resumed = true
        setupCustomButtons()
    }

    /**
     * Opens the coordinate panel for the tapped planning point after clearing any box status and
     * pending move. Its altitude is hidden and fixed at 0, it is tagged as a barrier, and its
     * confirm and delete handlers carry the point's index. Ignored when there are no points or the
     * id is not an index.
     */
    override fun onStringReceived(id: String) {
        clearBoxStatus()
        pendingAction = ""
        if (planViewModel.barrierPoints.isEmpty()) return
        val index = MapOverlayManager.parseIndexKey(id)
        if (index == -1) return
        val pt = planViewModel.barrierPoints[index]
        val action = getString(R.string.drag_none)
        setCurrentRoute(id)
        setWorkLayoutVisible(true)
        val widget = binding!!.latLngPanel
        val state = widget.state
        state.modeName = action
        widget.restoreState(index, pt.lng, pt.lat, 0.0)
        state.showAltitude = false
        state.altitude = 0.0
        state.telemetry = StatusResponse.BARRIER
        state.onConfirm = ItemClickHandler(index, 6, this)
        state.onDelete = BarrierPointCallback(this, index, 2)
        widget.updateViews()
    }

    /**
     * Clearing initialized here makes the next onResume do the full setup again for the new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialized = false
        DroneController.getDrone()?.queryParams()
        DroneController.getDrone()?.queryStatus()
        clearPlanState()
        // 4 and 0 are View.INVISIBLE and View.VISIBLE: drone type 3 hides the move-route button.
        val barrierVisible = if (DroneController.droneType == 3) 4 else 0
        binding!!.moveRouteButton.visibility = barrierVisible

        // navViewModel is reset, then given each route setting from routeViewModel field by field,
        // ending with the edge and the block/barrier results.
        navViewModel.reset()
        navViewModel.mode = routeViewModel.mode
        navViewModel.distances = routeViewModel.distances
        navViewModel.heading = routeViewModel.heading
        navViewModel.spacing = routeViewModel.spacing
        navViewModel.pointIndex = routeViewModel.pointIndex
        navViewModel.reversed = routeViewModel.reversed
        navViewModel.maxSegment = routeViewModel.maxSegment
        navViewModel.setCurEdge(routeViewModel.curEdge)
        navViewModel.setBlockAndBars(routeViewModel.emptyResult, routeViewModel.result)

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.label_native -> {
                // A start already in progress swallows further presses.
                if (takeOffRequested) return
                // In take-off mode the flag stays false, so the popup can be opened again;
                // otherwise it is set before the upload begins.
                if (!planViewModel.takeOffMode) takeOffRequested = true
                if (planViewModel.takeOffMode) {
                    PumpUtils.log("workparamfragment takeoffGoto")
                    Log.v("huao", "workparamfragment takeoffGoto")
                    popup = SettingsPopup(requireActivity())
                    // The dismiss action is task code 4 and the panel's choices go to
                    // WorkParamPopupListener.
                    popup!!.onDismiss = WorkParamFragmentTask(this, 4)
                    val popupListener = WorkParamPopupListener(this)
                    popup!!.panel.listener = popupListener
                    popup!!.show()
                } else {
                    // With no route there is nothing to upload; the flag is cleared so the next
                    // press is handled.
                    if (route.isEmpty()) { takeOffRequested = false; return }
                    computeTrackChecksum()
                    val dh = DroneController.getDrone() ?: run { takeOffRequested = false; return }
                    AppState.workMode = 1
                    DroneController.plan!!.routeMode
                    val t = RouteTask(dh)
                    val nav = AppState.attitudeLiveData.value
                    // The home point comes from the latest attitude reading when one exists, with
                    // altitude widened to Double; otherwise it is null.
                    t.homePoint = if (nav != null) BreakPoint(nav.longitude, nav.latitude, nav.altitude.toDouble()) else null
                    // buildUploadData also writes heights into the route and height, speed and
                    // dose into the plan, so it must run before the plan is saved below.
                    t.uploadData = buildUploadData()
                    // Stores the same list object, not a copy.
                    DroneController.route = route
                    WorkBaseFragment.saveParamLayout(binding!!.paramLayout)
                    DroneController.plan?.let {
                        // The plan save and the route task are both started here; this code does
                        // not order their completion.
                        startPlanAsync(it, PlanCallback(this, 16, it))
                    }
                    launchBlock(t, WorkParamFragmentConsumer(this, 1))
                }
            }

            R.id.icon_const -> {
                // The layout is saved first so the plan written by startPlanAsync carries the
                // current parameters.
                WorkBaseFragment.saveParamLayout(binding!!.paramLayout)
                startPlanAsync(
                    DroneController.plan!!,
                    WorkParamSaveCallback(this, 0)
                )
            }

            R.id.label_import -> {
                // Needs a point selected on the map; with none, the click does nothing.
                val begin = canvas.getSelectedPoint() ?: return
                // Re-enabled only on the duplicate path below; otherwise it stays disabled while
                // replanning (task code 0) runs.
                setAddPointEnabled(false)
                for (point in planViewModel.barrierPoints) {
                    // A new point is rejected when both its longitude and its latitude are within
                    // 1e-6 degrees of an existing barrier. Sharing only one coordinate is not
                    // enough to reject it.
                    if (Math.abs(point.lng - begin.lng) < 1.0E-6
                        && Math.abs(point.lat - begin.lat) < 1.0E-6
                    ) {
                        setAddPointEnabled(true)
                        return
                    }
                }

                // The point is accepted only after the loop finds no existing point within 1e-6 of
                // it in both coordinates: 113.0000005 against 113.0 differs by 5e-7 and is
                // rejected.
                planViewModel.barrierPoints.add(begin)
                planRouteAsync(WorkParamFragmentTask(this, 0))
            }

            R.id.label_final -> {
                // Moving needs at least one route point to anchor the panel.
                if (route.isEmpty()) return
                setTakeOffFlag(false)
                // Set before the panel opens so that onResult ignores map clicks while moving.
                pendingAction = "moveRoute"
                val first = route[0]
                val hint = getString(R.string.move_route_hint)
                setMoveRouteVisible(true)
                val widget = binding!!.moveRoutePanel
                val state = widget.state
                state.label = hint
                // The panel is anchored at the first route point, turned by the map's rotation.
                widget.setOrigin(
                    first.lng,
                    first.lat,
                    canvas.getDefaultWidth()
                )
                // The panel tells each nudge (routeType), its confirm (startPoint) and its reset to
                // the origin (endPoint).
                val onMove = WorkParamFragmentTask(this, 1)
                state.routeType = AppComponent { _, _ -> onMove.invoke() }
                state.startPoint = RecorderEvent { WorkParamFragmentConsumer(this, 0).invoke(DroneController.plan) }
                state.endPoint = RecorderEvent { WorkParamFragmentTask(this, 2).invoke() }
                widget.setupViews()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRollerCameraEvent(takeOffEvent: TakeOffKeyEvent) {
        val channel = takeOffEvent.channel
        Log.v("huao", "workpara takeOffEvent 111: $channel")
        config.takeOffKeyChannel = channel
        setupCustomButtons()
    }


    /**
     * A map click closes the coordinate panel and clears box status, unless the move-route panel
     * is open.
     */
    override fun onResult(point: LatLng2) {
        if (pendingAction == "moveRoute") return
        clearBoxStatus()
        setWorkLayoutVisible(false)
    }

    fun setupCustomButtons() {
        // New helpers are created on every call, after the earlier instances are stopped.
        if (::customButtonHelper.isInitialized) customButtonHelper.stop()
        if (::readRCButtonHelper.isInitialized) readRCButtonHelper.stop()
        customButtonHelper = ButtonHelper()
        readRCButtonHelper = KeyDataHolder(RCSDKManager.getDeviceType())
        // Remote-controller key reading starts even when no take-off channel is set.
        readRCButtonHelper.keyListener = WorkParamButtonListener(this)
        readRCButtonHelper.start()
        val configs: MutableList<ButtonConfig> = ArrayList()
        Log.v("huao", "workparam config.takeOffKeyChannel: " + config.takeOffKeyChannel)
        // Channel 0 means no take-off key: the method returns before customButtonHelper is
        // started, so the new helper stays created but not started.
        if (config.takeOffKeyChannel == 0) return
        Log.v(
            "huao",
            "workparam addBtnClickTakeOffWorkParam: config.takeOffKeyChannel: " + config.takeOffKeyChannel
        )
        // One entry maps the configured channel to CUSTOM_0 in CHANGE mode, and its presses go to
        // the same listener type as the key reader's.
        configs.add(
            ButtonConfig(
                config.takeOffKeyChannel,
                ButtonAction.CUSTOM_0,
                HandleButtonMode.CHANGE
            )
        )
        customButtonHelper.start()
        customButtonHelper.setConfig(configs, WorkParamButtonListener(this))
    }

    override fun onStop() {
        super.onStop()
        Log.v("huao", "WorkParamFragment onStop")
    }

    /**
     * false also clears takeOffRequested and sets the label to R.string.again; true sets the label
     * to R.string.of_mode_auto.
     */
    fun setTakeOffFlag(enable: Boolean) {
        planViewModel.takeOffMode = enable
        if (!enable) takeOffRequested = false
        val textId = if (enable) R.string.of_mode_auto else R.string.again
        binding!!.startButton.setText(getString(textId))
    }

    /**
     * A seeder reads valve, kg-per-area, seed mode and seed speed; otherwise it reads fixed spray,
     * ml-per-area, pump mode and centrifugal size. A height of 0 becomes 3.0 in the UploadData
     * only, while the route items and the plan get the layout value as read. Spacing comes from
     * the plan width.
     */
    fun buildUploadData(): UploadData {
        val mode = PumpUtils.isSeeder()
        val sprayValue = if (mode) binding!!.paramLayout.getMSprayValve() else binding!!.paramLayout.getMSprayFix()
        val sprayLmin = binding!!.paramLayout.getMSprayLMin()
        val sprayMu = if (mode) binding!!.paramLayout.getMSprayKgMu() else binding!!.paramLayout.getMSprayMlMu()
        Log.v("huao", "toUploadData sprayMu:: $sprayMu")
        val seedMode = if (mode) binding!!.paramLayout.getMSeedMode() else binding!!.paramLayout.getMPumpMode()
        val seedSpeed = if (mode) binding!!.paramLayout.getMSeedSpeed() else binding!!.paramLayout.getMCentrifugalSize()
        val autoHeight = if (binding!!.paramLayout.getMAutoHeight() == 0f) 3.0f else binding!!.paramLayout.getMAutoHeight()
        val autoSpeed = binding!!.paramLayout.getMAutoSpeed()
        val spacing = DroneController.plan!!.width
        val startPoint = routeViewModel.currentPoint
        val corner = planViewModel.corner
        val upload = UploadData(autoHeight, autoSpeed, spacing, sprayMu, sprayValue, startPoint, corner)
        // Changes the items of the shared route list in place, so DroneController.route sees the
        // new heights too.
        for (item in route) item.height = binding!!.paramLayout.getMAutoHeight()
        PumpUtils.log(
            "huao toUploadData sprayF:" + sprayValue + " sprayMu:" + sprayMu + " pumpMode:" + seedMode +
                " seedSpeed:" + seedSpeed + " sprayLMin:" + sprayLmin
        )
        // Six actions, in a fixed order: the route upload, the L/min rate, the spray value, the
        // per-area amount, the mode as an Int, and the seed speed; each carries its own code.
        val work = UploadDataAction(5, upload)
        val sprayLmin2 = SprayValueAction(sprayLmin, 0)
        val spray = SprayValueAction(sprayValue, 1)
        val sprayMu2 = SprayValueAction(sprayMu, 2)
        val seedMode2 = IntParamAction(seedMode, 5)
        val seedSpeed2 = SprayValueAction(seedSpeed, 3)
        upload.actions = arrayListOf(work, sprayLmin2, spray, sprayMu2, seedMode2, seedSpeed2)
        DroneController.plan?.height = binding!!.paramLayout.getMAutoHeight()
        DroneController.plan?.speed = binding!!.paramLayout.getMAutoSpeed()
        DroneController.plan?.drugQuantity = sprayMu
        // Only the stored dose value is rounded; the UploadData keeps the raw sprayValue.
        DroneController.plan?.drugFix = NumberUtils.roundValue(sprayValue)
        // The upload carries the live route list, not a copy.
        upload.route = route
        planViewModel
        return upload
    }

    /** Enables or disables the entry view [id] of this screen (e.g. the block id entry). */
    fun setItemEnabled(id: Int, enabled: Boolean) {
        // Does nothing when there is no view yet or no view with [id].
        view?.findViewById<View>(id)?.isEnabled = enabled
    }
}
