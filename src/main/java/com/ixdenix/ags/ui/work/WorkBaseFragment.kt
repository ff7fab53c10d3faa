/*
 * Base class for map work screens that turns stored plans and field boundaries into route planning
 * state, asks for a route, and draws the result on the map overlays. It shares three
 * activity-scoped view models: routeViewModel holds the boundary (emptyResult), the barriers
 * (result), the planning settings and the route live data, and planViewModel holds the work
 * parameters and block lists. applyPlan or setBoundary fill that state, planRouteAsync generates a
 * route from it, and drawRoute and drawBlockAndBarriers render it. sendRouteCommand and
 * buildNaviParams hand the results to the drone controller from AppState. Overlay shapes use
 * indexed keys such as "navi0" and "conn0", and naviCount and connCount record how many exist so
 * later redraws can remove them.
 */
package com.ixdenix.ags.ui.work

import geo.BreakPoint as Vector3d
import app.map.ColorDefaults
import app.map.MapOverlayManager
import app.route.RoutePlanner
import app.route.RouteViewModel
import app.drone.MainMapActivity as MapVideoBaseActivity
import androidx.core.view.isVisible
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.graphics.toColorInt
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import app.functions.Thunk
import com.google.gson.Gson
import com.ixdenix.ags.R
import com.ixdenix.ags.fragment.MapVideoBaseFragment
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.model.PlanParam
import com.ixdenix.ags.ui.widget.ParamWorkLayout
import app.breakpoint.PumpUtils
import app.blocks.AppState
import app.blocks.PlanViewModel
import app.blocks.Warning
import app.blocks.WarningRegistry
import app.batch.BatchRequest
import geo.BreakPoint
import app.geo.LatLng2
import com.galbedex.rcsdk.log.Logger
import app.device2.Crc32Table
import app.marker.MarkerItem
import z4.RouteParams
import navi.NaviParams
import java.util.Arrays
import kotlin.math.roundToInt

/**
 * Per-fragment fields are private to each instance. The view models come from activityViewModels,
 * so every fragment of the same activity reads and writes the same route and plan state.
 */
abstract class WorkBaseFragment : MapVideoBaseFragment() {
    /** 加载作业任务 */
    fun postWorkTask() {
        val taskId: Int = 2
        // Only registers a warning with WarningRegistry, using the current time as its timestamp
        // and fixed text resources. Nothing is loaded in this method.
        WarningRegistry.addWarning(
            Warning(
                taskId,
                getString(R.string.task_load_work),
                "",
                10000,
                System.currentTimeMillis(),
                getString(R.string.warn_cancel)
            )
        )
    }

    /**
     * isAdded is read when routing completes, not when the call is made, so the callback learns
     * whether the fragment is still attached at that moment. If there is no route yet,
     * planRouteAsync runs the callback at once.
     */
    fun runAfterLoad(task: ((Boolean) -> Unit)?) {
        planRouteAsync { task?.invoke(isAdded) }
    }

    /** Observes [live] while the view exists, handing each value to [onChanged]. */
    fun <T> observeLive(live: LiveData<T>, onChanged: (T) -> Unit) {
        // viewLifecycleOwner is only available while the fragment has a view, so this must be
        // called between onCreateView and onDestroyView. The observer is removed when the view is
        // destroyed.
        live.observe(viewLifecycleOwner) { onChanged(it) }
    }

    /**
     * Shared boundary, barriers, step size, heading, safety distances, route mode and the route,
     * trail and count live data.
     */
    val routeViewModel: RouteViewModel by activityViewModels()

    val planViewModel: PlanViewModel by activityViewModels()

    val navViewModel: RoutePlanner by activityViewModels()

    /**
     * Number of "naviN" route lines on the overlay. drawRoute sets it, and drawRoute and
     * clearRouteMarkers use it to remove stale lines.
     */
    var naviCount = 0
    /**
     * Number of "connN" connector polylines drawn by drawRoute. They are removed by index before
     * each redraw.
     */
    var connCount = 0
    /**
     * In drawRoute, true shows path points instead of the S/E start and end markers.
     */
    var showMarkers = false
    var planIndex = -1
    /**
     * Key last given to setCurrentRoute. updateCurrentMarker relabels the same key.
     */
    private var currentRoute:String? = ""

    private val gson = Gson()

    /** 清除路线标记点。 */
    fun clearRouteMarkers() {
        // Removes only the keys that drawRoute creates, iterating indexes 0 until naviCount and 0
        // until connCount.
        canvasHost.let { overlay ->
            for (i in 0 until naviCount) {
                overlay.removePoint("navi$i")
            }
            naviCount = 0
            for (i in 0 until connCount) {
                overlay.removePoint("conn$i")
            }
        }
    }

    /** 重置植保参数为默认值。 */
    fun resetPlanParams() {
        // Work height, speed and ridge width come from preferences and fall back to 2, 5 and 4
        // when a key is missing. Each spray/seed pair below takes the same PumpUtils value.
        val prefs = config.prefs
        planViewModel.planParam.apply {
            height = prefs.getFloat("workHeight", 2f)
            speed = prefs.getFloat("workSpeed", 5f)
            width = prefs.getFloat("workRidge", 4f)
            sprayMu = PumpUtils.dosagePerMu
            seedMu = PumpUtils.dosagePerMu
            // Rotate speeds and valve size are stored as Int, so they are rounded. For example, a
            // wheel speed of 12.5 becomes 13.
            centrifugalSize = PumpUtils.wheelSpeed.roundToInt()
            seedRotateSpeed = PumpUtils.wheelSpeed.roundToInt()
            valveSize = PumpUtils.pumpValveSize.roundToInt()
            pumpSize = PumpUtils.pumpValveSize
            pumpMode = PumpUtils.pumpMode
            seedMode = PumpUtils.pumpMode
            maxSpeed = PumpUtils.maxSpeed
            // The flow is divided by 1000; a flow of 1500 gives 1.5.
            sprayLMin = PumpUtils.flowSize / 1000f
            materialId = 0
            materialName = ""
        }
    }

    /** 开始执行植保作业。 */
    fun startPlanWork(plan: Plan, additional: String) {
        // The token is stored even when no drone controller exists. In that case loadPlan is
        // skipped, but the plan is still saved through launchTask.
        AppState.planToken = additional
        AppState.droneController()?.loadPlan(plan)
        launchTask { AppState.savePlan(plan) }
    }

    /** 显示作业参数设置布局。 */
    fun showParamLayout() {
        (requireActivity() as MapVideoBaseActivity).setRadarExpanded(true)
    }

    /** 规划航线，完成后执行回调；没有航线结果时直接执行回调。 */
    fun planRouteAsync(task: Thunk) {
        // With no route result there is nothing to plan, so the callback runs synchronously and
        // resultBlocks stays as it is.
        if (routeViewModel.routeLiveData.value == null) {
            task.invoke()
            return
        }
        // resultBlocks is emptied before generation, so drawAuxPointLine shows no helper line
        // until the planner fills it again.
        planViewModel.resultBlocks.clear()
        // The current position is null when attitude has not been received. Other inputs are the
        // pending blocks, the barrier rings (result) and the boundary (emptyResult).
        navViewModel.generateRoute(AppState.attitudeLiveData.value?.let {
            LatLng2(it.latitude, it.longitude)
        }, planViewModel.pendingBlocks, routeViewModel.result, routeViewModel.emptyResult,
            /* 有断点时优先使用断点，否则使用航线的第一个点进行规划 */
            AppState.breakInfo.value?.let {
                // A breakpoint takes priority as the start. Otherwise the first route point is
                // used; routeLiveData was checked as non-null above, but it must also be
                // non-empty.
                LatLng2(it.bkH, it.bkK)
            } ?: LatLng2(
                routeViewModel.routeLiveData.value!![0].lat,
                routeViewModel.routeLiveData.value!![0].lng
            ), {
                // onComplete
                task.invoke()
            })
    }

    /**
     * The label text is the parsed index plus one, so a key parsing to 0 shows "1". A negative
     * parse result draws nothing, but the key is still stored.
     */
    open fun setCurrentRoute(routeKey: String) {
        currentRoute = routeKey
        val idx = MapOverlayManager.parseIndexKey(routeKey ?: "")
        if (idx >= 0) {
            canvas.addLabel(ColorDefaults.highlightColor, routeKey!!, (idx + 1).toString(), true)
        }
    }

    /**
     * Sends route information to the drone for processing.
     *
     * @param batchId    The ID of the batch.
     * @param routePoint The list of routePoint coordinates for the route.
     * @param callback   The callback function to be executed upon completion.
     */
    fun sendRouteCommand(
        batchId: Int,
        routePoint: ArrayList<LatLng2>,
        callback: ((Boolean, String?) -> Unit)?
    ) {
        // When there is no controller or no current plan, nothing is sent and callback is never
        // invoked.
        AppState.droneController()?.apply {
            AppState.currentPlan?.let { plan ->
                val paramSpeed =
                    AppState.scoreInfo.value?.scoreAt(98) ?: plan.speed
                // Values from scoreInfo override the plan. If there is no such value and the plan
                // height is 0, 3 is used; for example, plan.height 0 gives 3.
                val paramHeight =
                    AppState.scoreInfo.value?.scoreAt(12) ?: if (plan.height == 0f) 3f else plan.height
                dispatchBatch(
                    BatchRequest(this).apply {
                        // homePoint stays null when the controller has no home position yet.
                        this.homePoint =
                            homePosition.value?.let { m -> BreakPoint(m.x, m.y, m.z) }
                        // Points and the batch index are set after construction, so the request
                        // carries the caller's list and batchId.
                        this.params = RouteParams(
                            paramHeight,
                            paramSpeed,
                            plan.width,
                            plan.drugQuantity,
                            plan.drugFix,
                            0,
                            plan.routeMode
                        ).apply {
                            this.points = routePoint
                            this.index = batchId
                        }
                    },
                    callback
                )
            }

        }
    }



    /**
     * Writes a single debug line with the block, its boundary and every routing setting, so a
     * failed plan can be reproduced from the log.
     */
    fun logPlanFailure() {
        Logger.d(
            javaClass.simpleName + " plan failed block:" + AppState.currentBlockPlan + " boundary:" + Arrays.toString(
                AppState.currentBlockPlan?.boundary
            )
                    + " curEdge:" + routeViewModel.curEdge + " curRidge:" + routeViewModel.stepSize + " curAngle:" + routeViewModel.heading + " smart:" + routeViewModel.maxSegment + " distances:" + Arrays.toString(
                routeViewModel.distances.toTypedArray<Float>()
            ) + " barrierSafeDist:" + routeViewModel.spacing + " home:" + routeViewModel.currentPoint
        )

    }

    fun computeTrackChecksum() {
        AppState.currentPlan?.let {
            // 对航线轨迹计算 CRC 校验值
            val bytes = it.track.toList().joinToString("-").toByteArray()
            // The checksum starts at 0 and has no final XOR.
            var crc = 0
            for (b in bytes) {
                // For each byte, the top 8 bits of crc XOR the byte select a table entry, which is
                // XORed into crc shifted left by 8. From 0, the first byte b gives table[b].
                crc = (crc shl 8) xor Crc32Table.table[((crc shr 24) and 0xff) xor (b.toInt() and 0xff)]
            }
            // The mask and toInt keep the same 32 bits, so the stored id can be negative. With no
            // current plan, selectedIndex keeps its old value.
            routeViewModel.selectedIndex = (crc.toLong() and 0xffffffffL).toInt()
        }
    }

    /**
     * The current plan's work parameters for the drone (DroneController.setNaviProperties2):
     * height, speed and width, the dosage and valve size (the seed values in seed mode), and the
     * route's checksum ([computeTrackChecksum]) as its navigation id; RTK is not asked for, as on
     * the A/B form.
     */
    fun buildNaviParams(): NaviParams {
        val param = planViewModel.planParam
        // Seed mode switches dose and valve to the seed fields. Other fields come straight from
        // planParam, so resetPlanParams or applyPlan should run first.
        val seed = PumpUtils.isSeedMode()
        return NaviParams(
            height = param.height,
            speed = param.speed,
            width = param.width,
            muDose = if (seed) param.seedMu else param.sprayMu,
            sprayValve = if (seed) param.valveSize else param.pumpSize,
            naviId = routeViewModel.selectedIndex,
            rtk = 0
        )
    }

    fun isBlockMode(): Boolean {
        return planViewModel.blockType == Block.TYPE_BLOCK
    }

    /** 初始化参数设置布局。 */
    fun initParamLayout(boxParam: ParamWorkLayout?) {
        val plan = AppState.currentPlan
        // The layout must be non-null, or this throws. The activity is attached before any value
        // is set.
        boxParam!!.setActivity(requireActivity() as MapVideoBaseActivity)
        plan?.param?.let {
            // The return exits initParamLayout, not just the let block. An unparsable param
            // therefore also skips the width, updateAutoFlowText and refreshMu below.
            val param = PlanParam.fromString(it) ?: return
            boxParam.setMAutoHeight(param.height)
            boxParam.setMAutoSpeed(param.speed)
            boxParam.setMCentrifugalSize(param.centrifugalSize.toFloat())
            boxParam.setMSeedSpeed(param.seedRotateSpeed.toFloat())
            Logger.d("worklog initPlanParam sprayMu: " + param.sprayMu)
            boxParam.setMSprayMlMu(param.sprayMu)
            boxParam.setMSprayKgMu(param.seedMu)
            boxParam.setMSprayFix(param.pumpSize)
            boxParam.setMSprayLMin(param.sprayLMin)
            boxParam.setMSprayValve(param.valveSize.toFloat())
            boxParam.setMPumpMode(param.pumpMode)
            boxParam.setMSeedMode(param.seedMode)
        }
        // Width comes from the plan itself, not from the parsed parameter string.
        plan?.let { boxParam.setMAutoWidth(it.width) }
        // The flow text and per-mu values are recomputed after all fields are set, so they reflect
        // the new inputs.
        boxParam.updateAutoFlowText()
        Log.v("worklog", "boxParam.updateSpeedAndMu()")
        boxParam.refreshMu()
    }

    fun startPlanAsync(plan: Plan, task: ((Boolean) -> Unit)?) {
        // Runs in the background through launchTask. task is passed on to AppState.loadPlanInfo,
        // which decides when to call it.
        launchTask { AppState.loadPlanInfo(plan, task) }
    }

    fun showHeightText(meter: Double) {
        (requireActivity() as MapVideoBaseActivity).let {
            // Converts to Float and writes the text formatted by PumpUtils.formatArea into the
            // activity's title text.
            it.binding.titleText.text = PumpUtils.formatArea(it, meter.toFloat())
        }
    }

    fun showSpeedText(value: Double) {
        (requireActivity() as MapVideoBaseActivity).let {
            // Same formatting as showHeightText, but the result goes into the status text.
            it.binding.statusText.text = PumpUtils.formatArea(it, value.toFloat())
        }
    }

    /**
     * Redraws the label from setCurrentRoute with the grid color and false as the last flag. A
     * null or unparsable key draws nothing.
     */
    open fun updateCurrentMarker() {
        val idx = MapOverlayManager.parseIndexKey(currentRoute ?: "")
        if (idx >= 0) {
            canvas.addLabel(ColorDefaults.gridColor, currentRoute!!, (idx + 1).toString(), false)
        }
    }

    fun applyPlan(plan: Plan) {
        // 重置航线数据
        AppState.currentPlan = plan
        if (null == plan.param) {
            resetPlanParams()
        }else{
            val param = plan.param?.let { PlanParam.fromString(it) } ?: return
            // Route modes of 100 and above are reduced by 100. For example, 104 becomes 4, which
            // maps to ptp 2 below.
            val planType = if (plan.routeMode< 100) plan.routeMode else plan.routeMode - 100
            var ptp = 0
            // Only types 0, 4, 5 and 6 map to 1 through 4. Every other type leaves ptp at 0.
            when (planType) {
                0 -> {
                    ptp = 1
                }
                4 -> {
                    ptp = 2
                }
                5 -> {
                    ptp = 3
                }
                6 -> {
                    ptp = 4
                }
            }
            routeViewModel.setCurEdge(param.curEdge)
            // The step size comes from the plan width, not from the stored ridge value.
            routeViewModel.stepSize = plan.width
            routeViewModel.heading = param.curAngle
            routeViewModel.scale = param.curRadius
            routeViewModel.mode = ptp
            routeViewModel.distances = param.edgeSafeDist.toList()
            routeViewModel.spacing = param.barrierSafeDist
            val points = PumpUtils.parseConfigItems(plan.track)
            // An empty track keeps the previous currentPoint.
            if (!points.isEmpty()) {
                routeViewModel.currentPoint = points[0]
            }
            planViewModel.planParam = param
            // Set after assigning the parsed param, so the type lands on the new object.
            planViewModel.planParam.planType = ptp
        }
    }

    /** 没有可显示的方案时清除：当前方案置空，植保参数恢复默认值，清除路线标记点。 */
    fun clearPlan() {
        AppState.currentPlan = null
        resetPlanParams()
        clearRouteMarkers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the drone canvas and disables the box. refreshViews runs last so it sees
        // mapVisible and view state 1 already set.
        droneCanvas.isVisible = false
        setBoxEnabled(false)
        val mapActivity = requireActivity() as MapVideoBaseActivity
        mapActivity.mapVisible = true
        mapActivity.setViewState(1)
        (activity as MapVideoBaseActivity).refreshViews()
    }

    fun setBoundary(boundary: Array<DoubleArray>, heights: Array<DoubleArray>?) {

        // boundary[0] is the field outline and must exist, or this throws. Each later ring is a
        // barrier. heights is optional per ring.
        routeViewModel.reset()
        val o1PointExt = PumpUtils.toPoint3dList(boundary[0], heights?.get(0))
        routeViewModel.emptyResult = o1PointExt
        var o2PointExt: List<List<Vector3d>> = emptyList()
        if (boundary.size > 1) {
            if (boundary.size > 1) {
                val barrierList = ArrayList<List<Vector3d>>()
                o2PointExt = barrierList
                for (i in 1 until boundary.size) {
                    // 初始化障碍物列表
                    barrierList.add(PumpUtils.toPoint3dList(boundary[i], heights?.getOrNull(i) ?: DoubleArray(0)))
                }
            }
            routeViewModel.setBlockAndBars(routeViewModel.emptyResult, o2PointExt)

            // result and history are only replaced when at least one barrier exists. With a single
            // ring, they keep whatever reset() left.
            if (o2PointExt.isNotEmpty()) {
                routeViewModel.result = o2PointExt

                routeViewModel.history.clear()
                routeViewModel.history.addAll(routeViewModel.result)
            }
        } else {
            routeViewModel.setBlockAndBars(routeViewModel.emptyResult, o2PointExt)
        }
        routeViewModel.stepSize = config.prefs.getFloat("workRidge", 4f)
        // There is one safety distance per boundary point, all with the same value. A 4-point
        // boundary with the default gives [5, 5, 5, 5].
        routeViewModel.distances =
            List(routeViewModel.emptyResult.size) {
                config.prefs.getFloat("safetyDistance", 5f)
            }
        routeViewModel.spacing = config.prefs.getFloat("safetyDistanceBarrier", 3f)
        routeViewModel.maxSegment = config.prefs.getInt("smartPlanDist", 0)
        // currentPoint is only updated when the IMU has a value. Otherwise the value after reset()
        // stays.
        val imuInfo = AppState.droneController()?.imuLive?.value
        if (null != imuInfo) {
            routeViewModel
                .currentPoint =
                BreakPoint(imuInfo.latitude, imuInfo.longitude, imuInfo.altitude.toDouble())
        }
        routeViewModel.mode = 0
        // The new routing settings are copied into planParam so that a saved plan carries them.
        planViewModel.planParam.curRidge = routeViewModel.stepSize
        planViewModel.planParam.edgeSafeDist = routeViewModel.distances.toTypedArray()
        planViewModel.planParam.barrierSafeDist = routeViewModel.spacing
        planViewModel.planParam.curAngle = routeViewModel.heading
        planViewModel.planParam.planType = 0
        // Clearing the route makes planRouteAsync skip planning until a new route is set.
        routeViewModel.routeLiveData.value = null
        routeViewModel.trailLiveData.value = null
        routeViewModel.countLiveData.value = null

        // postValue applies later on the main thread, so code reading breakInfo right after this
        // still sees the old breakpoint. breakPointData is cleared at once.
        AppState.breakInfo.postValue(null)
        AppState.breakPointData.value = null
    }

    // 绘制地块边界和障碍物
    fun drawBlockAndBarriers() {
        // The boundary line is drawn only in block mode. Barriers are drawn in every mode, keyed
        // "barrier0", "barrier1" and so on, one per ring in result.
        if (planViewModel.blockType == Block.TYPE_BLOCK) {
            MapOverlayManager.addRouteLine(canvas,
                "block",
                routeViewModel.emptyResult,
                true
            )
        }
        for (i in routeViewModel.result.indices) {
            val key = "barrier$i"
            canvas.addBarrier(key, routeViewModel.result[i], false)
        }
        droneCanvasSource.buildLabels(routeViewModel.emptyResult)
    }

    fun drawAuxPointLine() {
        // Pending blocks are always set as path points. The helper polyline is shown only when the
        // planner produced resultBlocks, and is removed otherwise.
        if (planViewModel.resultBlocks.isEmpty()) {
            canvasHost.removePoint("aux_point_line")
            canvas.setPathPoints(planViewModel.pendingBlocks)
            return
        }
        canvas.setPathPoints(planViewModel.pendingBlocks)
        canvasHost.addPolyline(
            "aux_point_line",
            planViewModel.resultBlocks,
            "#FFFF9800".toColorInt(),
            210,
            8f
        )
    }

    /** Redraws the plan's point line after planViewModel's lists were replaced. */
    fun refreshList() {
        drawAuxPointLine()
    }

    /**
     * ps must not be empty, since o[0] is read. The copy keeps ps unchanged when duplicates are
     * removed.
     */
    fun drawRoute(ps: List<MarkerItem>) {

        canvasHost.let { overlay ->
            var o: List<MarkerItem> = ArrayList<MarkerItem>(ps)
            // Only modes 1 and 4 remove consecutive duplicate points before drawing.
            if (routeViewModel.mode == 1 || routeViewModel.mode == 4) {
                // 去除重复位置点
                o = removeDuplicatePoints(o).toMutableList()
            }
            // Segments end at points marked isLast, and their colors alternate. Three segments are
            // drawn red, blue, red under keys navi0 to navi2.
            var red = true
            var prev = o[0].isWorkSegment
            var linIdx = 0
            val lineP: MutableList<MarkerItem> = ArrayList()
            val conn: MutableList<MutableList<MarkerItem>> = ArrayList()
            for (pt in o) {
                lineP.add(pt)
                // A connector starts at the first non-work point after work and continues until
                // the next work point. Work flags T, F, F, T give one connector through points 2,
                // 3 and 4.
                if (prev && !pt.isWorkSegment) {
                    conn.add(mutableListOf(pt))
                } else if (!prev && conn.isNotEmpty()) {
                    conn.last().add(pt)
                }
                if (pt.isLast) {
                    overlay.addLine(
                        2f,
                        if (red) Color.RED else Color.BLUE,
                        "navi${linIdx++}",
                        lineP
                    )
                    red = !red
                    lineP.clear()
                }
                prev = pt.isWorkSegment
            }
            // Points after the last isLast form one more segment.
            if (!lineP.isEmpty()) {
                overlay.addLine(
                    2f,
                    if (red) Color.RED else Color.BLUE,
                    "navi${linIdx++}",
                    lineP
                )
            }
            // All old connectors are removed before drawing, because the new count can be smaller.
            for (i in 0 until connCount) {
                overlay.removePoint("conn$i")
            }
            connCount = conn.size
            for (iter in conn.withIndex()) {
                overlay.addPolyline(
                    "conn${iter.index}",
                    iter.value,
                    Color.WHITE,
                    110,
                    2f
                )
            }
            for (i in linIdx until naviCount) {
                overlay.removePoint("navi$i")
            }
            naviCount = linIdx
            if (showMarkers) {
                Log.v("worklog", "showMarker routeVm.planType:: " + routeViewModel.mode)
                if (routeViewModel.mode == 1) {
                    val displayPoints: MutableList<LatLng2> = ArrayList()
                    if (routeViewModel.mode != 1) {
                        for (pt in ps) {
                            if (pt.nodeIndex > 0) {
                                displayPoints.add(pt)
                            }
                        }
                    } else {
                        // 每对带权重的点之间取中点作为显示点
                        var f = false
                        for (i2 in 0 until ps.size) {
                            f = if (ps[i2].nodeIndex > 0) !f else f
                            if (f) {
                                displayPoints.add(
                                    LatLng2(
                                        (ps[i2].lat + ps[i2 + 1].lat) / 2.0,
                                        (ps[i2].lng + ps[i2 + 1].lng) / 2.0
                                    )
                                )
                            }
                        }
                    }
                    overlay.setPathPoints(displayPoints)
                } else {
                    canvasHost.setPathPoints(o)
                }

                // With path points shown, the start and end markers are removed.
                overlay.removePoint("start")
                overlay.removePoint("end")
            } else {
                // Start and end markers use the first and last points of the deduplicated list o,
                // not of ps.
                overlay.addMarker(
                    "start",
                    o[0].lat,
                    o[0].lng,
                    "S",
                    0x7F444444,
                    0,
                    -0.6f
                )
                overlay.addMarker(
                    "end",
                    o.last().lat,
                    o.last().lng,
                    "E",
                    0x7F444444,
                    0,
                    -0.6f
                )
            }
        }
    }

    /**
     * These helpers do not read any fragment's own fields; each works only on its arguments and
     * AppState.
     */
    companion object {
        /** The end-path search gave no point list: the plan keeps no end path; logged. */
        fun handleMissingList(fragment: WorkBaseFragment) {
            Log.v("worklog", "searchEndPath: no path found, ${fragment.planViewModel.points.size} points kept")
        }

        /**
         * Writes layout values back into the current plan's parameter string. Without a plan or
         * with an unparsable param, nothing changes.
         */
        fun saveParamLayout(layout: ParamWorkLayout) {
            val plan = AppState.currentPlan
            plan?.param?.let {
                val param = PlanParam.fromString(it) ?: return
                param.sprayMu = layout.getMSprayMlMu()
                param.seedMu = layout.getMSprayKgMu()
                param.centrifugalSize = layout.getMCentrifugalSize().roundToInt()
                param.seedRotateSpeed = layout.getMSeedSpeed().roundToInt()
                param.valveSize = layout.getMSprayValve().roundToInt()
                param.pumpSize = layout.getMSprayFix()
                param.sprayLMin = layout.getMSprayLMin()
                // Both modes come from PumpUtils.pumpMode, not from the layout.
                param.pumpMode = PumpUtils.pumpMode
                param.seedMode = PumpUtils.pumpMode
                param.height = layout.getMAutoHeight()
                param.width = layout.getMAutoWidth()
                param.speed = layout.getMAutoSpeed()
                param.maxSpeed = layout.getMMaxSpeed()
                param.materialId = layout.getMaterialId().toInt()
                param.materialName = layout.getMaterialName()
                plan.height = param.height
                plan.speed = param.speed
                // These plan fields feed sendRouteCommand. In spray mode the pump size is rounded,
                // so 2.6 becomes drugFix 3.0.
                plan.drugFix = (if (PumpUtils.isSeedMode()) param.valveSize else param.pumpSize.roundToInt()).toFloat()
                plan.drugQuantity = if (PumpUtils.isSeedMode()) param.seedMu else param.sprayMu
                plan.param = param.toString()
            }
        }

        /**
         * Two consecutive points within 1e-6 in both latitude and longitude collapse into the
         * second one, and the scan jumps past the pair. Three equal points A, A, A therefore keep
         * two points. An empty input returns the same list.
         */
        fun removeDuplicatePoints(tmp: List<MarkerItem>): List<MarkerItem> {
            if (tmp.isEmpty()) {
                return tmp
            }
            val items: MutableList<MarkerItem> = ArrayList()
            var pItem: MarkerItem
            var i = 0
            while (i < tmp.size) {
                if (i == tmp.size - 1) {
                    pItem = tmp[i]
                } else {
                    pItem = tmp[i]
                    val nItem = tmp[i + 1]
                    if (Math.abs(pItem.lat - nItem.lat) > 1e-6
                        || Math.abs(pItem.lng - nItem.lng) > 1e-6
                    ) {
                    } else {
                        pItem = nItem
                        ++i
                    }
                }
                items.add(pItem)
                i++
            }
            return items
        }

        /**
         * Nothing navigates here directly. action and type are passed to
         * PumpUtils.showConfirmDialog with the fragment's context, and the last argument is null.
         */
        fun navigateToPlan(fragment: PlanFragment, type: String, action: (() -> Unit)?) {
            PumpUtils.showConfirmDialog(
                fragment.requireContext(),
                type,
                action,
                null
            )
        }


    }


}
