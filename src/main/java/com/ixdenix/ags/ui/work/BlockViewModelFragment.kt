/*
 * Lets a user draw a field block on the map: an outer boundary, barrier rings and circular poles,
 * all kept in an activity-scoped FieldModel. Points come from the device location (add button),
 * from marker drags (onGet, onRemove) or from the coordinate panel. Each edit changes one of the
 * model's lists and then reassigns the matching LiveData. Observers registered in onViewCreated
 * redraw through setBoundary, setBarriers and setPosts, which compare against barrierCount and
 * postCount to drop overlay ids that are no longer used. blockLive decides which list an edit
 * touches, most edits end in saveState, and subclasses supply setupViews and onDoneClicked.
 */
package com.ixdenix.ags.ui.work

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.blocks.FieldModel
import blockedit.StatusResponse
import org.greenrobot.eventbus.EventBus as MessageBus
import com.ixdenix.ags.R
import com.ixdenix.ags.model.Block
import app.popup.PopupConfig
import geo.BreakPoint
import app.geo.LatLng2
import app.action.SheetAnimationHelper
import app.drone.MainMapActivity
import app.map.KeyValueHandler
import app.map.StringListener
import app.map.ColorDefaults
import app.map.MapOverlayManager
import G4.PathResult
import app.map.ResultListener
import app.event.MessageEvent as Tag
import app.breakpoint.PumpUtils
import app.adapter.CommonHelpers
import tool.ToolItem

/**
 * readOnly stops saveState and resetBlock from writing drafts through mapHelper. After resetBlock
 * it also makes hasChanges return false and blocks adding points.
 */
abstract class BlockViewModelFragment(
    var editable: Boolean,
    val readOnly: Boolean,
) : LocationBaseFragment(), View.OnClickListener,
    KeyValueHandler, StringListener, ResultListener {

    /**
     * Coordinates of the last selected or dragged point. onGet reuses height as the altitude of a
     * drag, because a drag reports only latitude and longitude.
     */
    var latitude = 0.0
    var longitude = 0.0
    var height = 0.0
    /**
     * Index of the point open in the coordinate panel. onHeightChanged reads it when it rebuilds
     * the point.
     */
    var selectedIndex = 0

    /**
     * Read from prefs only when a pole is selected, then handed to the panel. In other modes the
     * panel gets the last stored value, which starts at 0.0.
     */
    var poleRadius = 0.0

    /**
     * Number of barrier overlay ids drawn on the last pass. setBarriers removes every id from the
     * new count up to this one.
     */
    var barrierCount = 0
    var postCount = 0
    /**
     * True while a marker is selected and its panel is open. onResult then treats a map tap as
     * deselection and does no hit test.
     */
    var isPicking = false

    /**
     * Set only by resetBlock. In readOnly mode it makes hasChanges return false and stops the add
     * button.
     */
    var isCleared = false

    /**
     * Scoped to the activity, so every fragment of that activity shares the same rings and
     * LiveData.
     */
    val viewModel: FieldModel by viewModels(ownerProducer = { requireActivity() })

    abstract fun setupViews()
    abstract fun onDoneClicked()

    companion object {
        /** 取各点经纬度的平均值，高度沿用第一个点 */
        @JvmStatic
        fun centroid(ring: List<BreakPoint>): BreakPoint {
            // Takes the plain mean of the vertices, not an area-weighted centroid. For example,
            // (10,20) and (12,22) give (11,21). The ring must not be empty: the divisions would
            // give NaN and ring[0] would throw.
            var tx = 0.0
            var ty = 0.0
            for (point in ring) {
                tx += point.latitude
                ty += point.longitude
            }
            return BreakPoint(tx / ring.size, ty / ring.size, ring[0].altitude)
        }
    }

    /**
     * Only non-empty rings take an id, so "barrierN" counts non-empty rings. For rings [A, [], B],
     * A becomes barrier0 and B becomes barrier1. onResult relies on this numbering. The ring at
     * ringIndex is drawn highlighted, and in barrier mode it also gets index markers and labels.
     */
    fun setBarriers(rings: List<List<BreakPoint>>) {
        // The panel is hidden, but the pass still runs so that stale ids from the previous call
        // get removed.
        if (rings.isEmpty()) setPanelVisible(false)
        val mapOverlay = canvas
        val route = droneCanvas
        var barrierIdx = 0
        rings.forEachIndexed { i, ring ->
            if (ring.isEmpty()) {
                // 选中的空圈：隐藏列表和地图标记
                if (i == viewModel.ringIndex && viewModel.blockLive.value == StatusResponse.BARRIER) {
                    canvas.clearIndexMarkers()
                    droneCanvas.clearLabels()
                }
                return@forEachIndexed
            }
            val id = "barrier$barrierIdx"
            if (i != viewModel.ringIndex) {
                mapOverlay.addBarrier(id, ring, false)
            } else {
                mapOverlay.addBarrier(id, ring, true)
                if (viewModel.blockLive.value == StatusResponse.BARRIER) {
                    mapOverlay.showIndexMarkers(ring)
                    route.buildLabels(ring)
                }
            }
            // Each barrier has a second overlay, edge_bN, which is removed together with barrierN
            // below.
            mapOverlay.createPolyline("edge_b$barrierIdx", ring, -1, PathResult.HOLE, 100, false)
            barrierIdx++
        }
        // For example, if the last pass drew 3 barriers and this one drew 1, barrier1, barrier2,
        // edge_b1 and edge_b2 are removed.
        val oldBarrierCount = barrierCount
        // 批量移除多余的标记（新列表没有但旧列表有的项）
        for (i in barrierIdx until oldBarrierCount) {
            mapOverlay.removePoint("barrier$i")
            mapOverlay.removePoint("edge_b$i")
        }
        barrierCount = barrierIdx
    }

    /**
     * Redraws the "boundary" route line on every call. Index markers, the "edge" polyline and the
     * labels are added only in block mode.
     */
    fun setBoundary(ring: List<BreakPoint>) {
        if (ring.isEmpty()) setPanelVisible(false)
        val mapOverlay = canvas
        MapOverlayManager.addRouteLine(mapOverlay, "boundary", ring, false)
        if (viewModel.blockLive.value == StatusResponse.BLOCK) {
            mapOverlay.showIndexMarkers(ring)
            mapOverlay.createPolyline("edge", ring, -1, PathResult.HOLE, 100, false)
            droneCanvas.buildLabels(ring)
        }
    }

    /**
     * Unlike setBarriers, every hole takes an id, empty ones included, so "postN" is the holes
     * index itself. onResult uses that number directly as removeIndex. In pole mode the selected
     * hole gets a single marker at its centroid.
     */
    fun setPosts(rings: List<List<BreakPoint>>) {
        if (rings.isEmpty()) setPanelVisible(false)
        val mapOverlay = canvas
        // Tracks whether removeIndex matched any ring, so the move marker can be cleared when the
        // selected pole no longer exists.
        var hasActivePole = false
        var postIdx = 0
        rings.forEachIndexed { index, loop ->
            val id = "post$postIdx"
            if (viewModel.blockLive.value != StatusResponse.POLE) {
                mapOverlay.addBarrier(id, loop, false)
            } else {
                droneCanvas.clearLabels()
                if (index != viewModel.removeIndex) {
                    mapOverlay.addBarrier(id, loop, false)
                } else {
                    hasActivePole = true
                    mapOverlay.addBarrier(id, loop, true)
                    mapOverlay.showIndexMarkers(listOf(centroid(loop)))
                }
            }
            postIdx++
        }
        // If removeIndex matched no hole, the markers are set to an empty list so no stale pole
        // marker stays visible.
        if (!hasActivePole && viewModel.blockLive.value == StatusResponse.POLE)
            mapOverlay.showIndexMarkers(emptyList())
        val oldPostCount = postCount
        // 批量移除多余的标记（新列表没有但旧列表有的项）
        for (i in postIdx until oldPostCount) {
            mapOverlay.removePoint("post$i")
        }
        postCount = postIdx
    }

    /** 清空当前地块，保存到历史记录并重置所有数据 */
    fun resetBlock() {
        canvas.clearOverlays()
        val model = viewModel
        val history = model.history
        history.add(model.getAllRings())
        model.calcLive.postValue(history)
        val current = viewModel
        val mainRing = current.mainRing
        mainRing.clear()
        current.currentRing.clear()
        val rings = current.rings
        rings.clear()
        // The rings list is re-seeded with the emptied current ring so that ringIndex 0
        // still points at a valid ring.
        rings.add(current.currentRing)
        current.holes.clear()
        current.centerPoint = null
        // The next page's loadBlock loads its block again.
        current.reload()
        // The checksum is recomputed after the lists are emptied, so hasChanges reports false for
        // the empty block.
        current.checksum = current.computeChecksum()
        current.outerRingLive.value = mainRing
        current.ringsLive.value = rings
        current.validLive.value = false
        current.dirtyLive.value = false
        current.areaLive.value = null
        current.pointCountLive.value = null
        // Drafts are cleared only when the fragment may write them.
        if (!readOnly) {
            mapHelper.saveDraftBoundary(null)
            mapHelper.saveDraftObstacles(null)
        }
        isCleared = true
    }

    /**
     * Compares the model's freshly computed checksum with the stored one. In readOnly mode a
     * cleared block always counts as unchanged.
     */
    fun hasChanges(): Boolean {
        if (readOnly) {
            if (!isCleared) {
                val model = viewModel
                if (model.computeChecksum() != model.checksum) {
                    return true
                }
            }
            return false
        }
        val model = viewModel
        return model.computeChecksum() != model.checksum
    }

    fun saveState() {
        if (readOnly) return
        // The boundary draft holds getAllRings and the obstacle draft holds getRingsAsArrays.
        val boundary = viewModel.getAllRings()
        val obstacles = viewModel.getRingsAsArrays()
        mapHelper.saveDraftBoundary(boundary)
        mapHelper.saveDraftObstacles(obstacles)
    }

    /**
     * Builds the boundaries array as the main ring first, then the non-empty barrier rings, then
     * the non-empty holes. A missing area becomes 0f, and an existing createTime above 0 is kept;
     * otherwise the current time is used. The block is also posted to resultLive.
     */
    fun buildBlock(name: String, groupId: Int, address: String?, remark: String?): Block {
        val model = viewModel
        val area = model.areaLive.value
        val areaValue = area?.toFloat() ?: 0.0f
        val calib = model.centerPoint
        val calibArray = if (calib == null) {
            DoubleArray(0)
        } else {
            val values = ArrayList<Double>()
            // The list has one element, so the array is [latitude, longitude, altitude].
            for (point in listOf(calib)) {
                values.add(point.latitude)
                values.add(point.longitude)
                values.add(point.altitude)
            }
            values.toDoubleArray()
        }
        val boundaries = ArrayList<DoubleArray>()
        boundaries.add(PumpUtils.toCoordinateArray(model.mainRing))
        for (ring in model.rings) {
            if (ring.isNotEmpty()) {
                boundaries.add(PumpUtils.toCoordinateArray(ring))
            }
        }
        for (ring in model.holes) {
            if (ring.isNotEmpty()) {
                boundaries.add(PumpUtils.toCoordinateArray(ring))
            }
        }
        val obstacles = model.getRingsAsArrays()
        val block = Block(Block.TYPE_BLOCK, groupId, name, boundaries.toTypedArray(), calibArray, areaValue, null, address, remark, obstacles)
        val createTime = model.blockCreateTime
        block.createTime = if (createTime <= 0L) System.currentTimeMillis() else createTime
        model.resultLive.postValue(block)
        return block
    }

    /**
     * The ids 1 to 3 are matched against StatusResponse.id in updateHeader.
     */
    @JvmField val toolItems = ArrayList<ToolItem>()

    /**
     * Key of the last selected marker. updateCurrentMarker resets its label from this key.
     */
    @JvmField var currentName = ""

    /**
     * Registers this fragment in three canvas listener lists. mapClickEnabled is recomputed from
     * the size of the shapes list, and onDestroyView undoes both steps.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mapOverlay = canvas
        mapOverlay.circles.add(this)
        mapOverlay.markerListeners.add(this)
        val clickListeners = mapOverlay.shapes
        clickListeners.add(this)
        mapOverlay.mapClickEnabled = clickListeners.size > 0
        mapOverlay.clearOverlays()

        toolItems.clear()
        toolItems.add(ToolItem(1, R.string.action_draw_area, R.drawable.ic_sketch))
        toolItems.add(ToolItem(2, R.string.menu_barrier, R.drawable.ic_block))
        toolItems.add(ToolItem(3, R.string.menu_pole, R.drawable.ic_carousel))
        binding!!.layoutAddPoint.setOnClickListener(this)
        binding!!.tvDeletePoint.setOnClickListener(this)
        view.findViewById<View>(R.id.viewConfirm).setOnClickListener(this)
        binding!!.layoutMode.setOnClickListener {
            app.blocks.ui.BlockDialogTask(this, 0).invoke()
        }

        // A mode change redraws all three layers, because the mode decides which layer gets index
        // markers and labels.
        observeLive(viewModel.blockLive) { status ->
            updateHeader(status)
            setBoundary(viewModel.mainRing)
            setBarriers(viewModel.rings)
            setPosts(viewModel.holes)
        }
        observeLive(viewModel.outerRingLive) { ring -> setBoundary(ring) }
        observeLive(viewModel.ringsLive) { rings -> setBarriers(rings) }
        observeLive(viewModel.holesLive) { holes -> setPosts(holes) }
        // These four observers rebuild the activity's canBreak helper with the current
        // !hasChanges() value whenever area, validity, point count or history changes.
        observeLive(viewModel.validLive) {
            (requireActivity() as MainMapActivity).canBreak =
                SheetAnimationHelper(1, getHtmlText2(R.string.layer_confirm), !hasChanges(), null)
        }
        observeLive(viewModel.areaLive) {
            (requireActivity() as MainMapActivity).canBreak =
                SheetAnimationHelper(1, getHtmlText2(R.string.layer_confirm), !hasChanges(), null)
        }
        observeLive(viewModel.pointCountLive) {
            (requireActivity() as MainMapActivity).canBreak =
                SheetAnimationHelper(1, getHtmlText2(R.string.layer_confirm), !hasChanges(), null)
        }
        observeLive(viewModel.calcLive) {
            (requireActivity() as MainMapActivity).canBreak =
                SheetAnimationHelper(1, getHtmlText2(R.string.layer_confirm), !hasChanges(), null)
        }
        setupViews()

        // 初始化头部标签
        updateHeader(viewModel.blockLive.value!!)
        val hint = getHtmlText2(R.string.layer_confirm)
        // The first helper is built with false, whatever hasChanges returns.
        val task = SheetAnimationHelper(1, hint, false, null)
        (requireActivity() as MainMapActivity).canBreak = task
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        val mapOverlay = canvas
        mapOverlay.circles.remove(this)
        mapOverlay.markerListeners.remove(this)
        val clickListeners = mapOverlay.shapes
        clickListeners.remove(this)
        mapOverlay.mapClickEnabled = clickListeners.size > 0
    }

    /** 标记点拖动结束 */
    final override fun onRemove(id: String, point: LatLng2) {
        val mapOverlay = canvas
        var index = MapOverlayManager.parseIndexKey(id)
        // 校准模式固定使用第二个点
        if (viewModel.blockLive.value!! == StatusResponse.CALIB) {
            index = 1
        }

        if (index >= 0) {
            val poly = when (viewModel.blockLive.value!!) {
                StatusResponse.BLOCK -> {
                    val mainRing = viewModel.mainRing
                    if (mainRing.size > index) mainRing[index] else null
                }
                StatusResponse.BARRIER -> {
                    val model = viewModel
                    if (model.currentRing.size > index) model.currentRing[index] else null
                }
                StatusResponse.POLE -> {
                    val model = viewModel
                    val holes = model.holes
                    // In pole mode the marker index only gates the lookup. The ring taken is
                    // always the one at removeIndex.
                    val ring = if (holes.size > index) holes[model.removeIndex] else null
                    if (ring != null && ring.isNotEmpty()) centroid(ring) else null
                }
                else -> null
            }
            if (poly != null) {
                latitude = poly.latitude
                longitude = poly.longitude
                height = poly.altitude
            }
        }
    }

    /** 标记点被拖动中 */
    final override fun onGet(id: String, point: LatLng2) {
        val mapOverlay = canvas
        var index = MapOverlayManager.parseIndexKey(id)
        if (viewModel.blockLive.value!! == StatusResponse.CALIB) {
            index = 1
        }
        if (index >= 0) {
            updatePoint(viewModel.blockLive.value!!, index, BreakPoint(point.latitude, point.longitude, height))
        }
    }

    final override fun onPut(id: String, point: LatLng2) {}

    /**
     * In block and barrier mode a move is ignored if the index is out of range. It is also ignored
     * if the index is at least 2, the ring has more than one point, and the projected distance to
     * the previous point is under 3. For example, moving point 2 to 2.5 from point 1 is rejected,
     * while point 1 always moves. In pole mode the index is unused: the hole at removeIndex is
     * rebuilt as a circle around the new position. saveState runs even when a move was rejected.
     */
    fun updatePoint(type: StatusResponse, index: Int, position: BreakPoint) {
        when (type) {
            StatusResponse.BLOCK -> {
                val model = viewModel
                val size = model.mainRing.size
                val updated = model.mainRing
                if ((size <= 1 || index - 1 <= 0 || !(model.projector.project(position)
                        .distanceTo(model.projector.project(updated[index - 1])) < 3.0)) && updated.size > index) {
                    updated[index] = position
                    model.outerRingLive.value = updated
                    model.startAreaCalc()
                }
            }
            StatusResponse.BARRIER -> {
                val model = viewModel
                val updated = model.currentRing
                if ((updated.size <= 1 || index - 1 <= 0 || !(model.projector.project(position)
                        .distanceTo(model.projector.project(updated[index - 1])) < 3.0)) && updated.size > index) {
                    updated[index] = position
                    model.ringsLive.value = model.rings
                    model.startAreaCalc()
                }
            }
            StatusResponse.POLE -> {
                val radius = config.prefs.getFloat("poleRadius", 5.0f)
                val model = viewModel
                // The radius is clamped to at least 1.0: a stored 0.5 becomes 1.0, and the default
                // is 5.0.
                val ringRadius = if (radius < 1.0f) 1.0 else radius.toDouble()
                val holes = model.holes
                holes[model.removeIndex] = model.buildCircle(position, ringRadius)
                model.holesLive.value = holes
                model.startAreaCalc()
            }
            else -> { }
        }
        saveState()
    }

    /**
     * Highlights the marker with a 1-based number, so key index 0 shows "1". Keys that parse to a
     * negative index get no label.
     */
    final override fun setCurrentRoute(name: String) {
        val mapOverlay = canvas
        currentName = name
        val index = MapOverlayManager.parseIndexKey(name)
        if (index >= 0) {
            mapOverlay.addLabel(ColorDefaults.highlightColor, name, (index + 1).toString(), true)
        }
    }

    /**
     * Draws the remembered marker's label again in the grid color, in the unselected style.
     */
    final override fun updateCurrentMarker() {
        val mapOverlay = canvas
        val index = MapOverlayManager.parseIndexKey(currentName)
        if (index >= 0) {
            mapOverlay.addLabel(ColorDefaults.gridColor, currentName, (index + 1).toString(), false)
        }
    }

    /** 选中标记点，显示坐标面板 */
    final override fun onStringReceived(name: String) {
        updateCurrentMarker()
        isPicking = true
        var index = 0
        val mode = viewModel.blockLive.value!!
        val mapOverlay = canvas
        index = MapOverlayManager.parseIndexKey(name)
        val target: Pair<BreakPoint?, String?> = if (index >= 0) {
            when (viewModel.blockLive.value) {
                StatusResponse.BLOCK -> {
                    val ring = viewModel.outerRingLive.value!!
                    Pair(ring[index], getString(R.string.boundary_point))
                }
                StatusResponse.BARRIER -> {
                    val rings = viewModel.ringsLive.value!!
                    Pair(rings[viewModel.ringIndex][index], getString(R.string.barrier_point))
                }
                StatusResponse.POLE -> {
                    poleRadius = config.prefs.getFloat("poleRadius", 5.0f).toDouble()
                    val holes = viewModel.holesLive.value!!
                    Pair(centroid(holes[viewModel.removeIndex]), getString(R.string.pole_point))
                }
                else -> Pair(null, null)
            }
        } else {
            Pair(null, null)
        }
        val point = target.first
        val title = target.second
        setCurrentRoute(name)
        if (point != null) {
            // selectedIndex changes only when a point was found; otherwise the panel keeps its
            // previous selection.
            selectedIndex = index
            latitude = point.latitude
            longitude = point.longitude
            height = point.altitude
            setPanelVisible(true)
            val panel = binding!!.latLngPanel
            val state = panel.state
            state.modeName = title ?: getString(R.string.point_title)
            panel.restoreState(selectedIndex, point.latitude, point.longitude, point.altitude)
            state.radius = poleRadius
            state.telemetry = viewModel.blockLive.value!!
            state.homeLatLng = { lat, lng, alt -> updatePoint(mode, index, BreakPoint(lat, lng, alt)) }
            state.onClose = {
                updateCurrentMarker()
                isPicking = false
                setPanelVisible(false)
            }
            state.onHeightChanged = { altitude: Double ->
                height = altitude
                updatePoint(mode, selectedIndex, BreakPoint(latitude, longitude, altitude))
            }
            state.onSaved = { saveState() }
            panel.updateViews()
        }
    }

    /**
     * A map tap while a marker is selected only closes the panel. Otherwise the canvas labels near
     * the tap are hit-tested. Barrier and post labels win over "boundary", because
     * return@selection exits before the boundary loop runs. A tap on empty map in barrier mode
     * goes to validateOrConfirm to start a new ring.
     */
    final override fun onResult(point: LatLng2) {
        if (!isPicking) {
            // 地图没有拦截到标记点，判断是否在区域内点击
            val names = canvas.findPointsNear(point)
            run selection@{
                for (label in names) {
                    if (label.startsWith("barrier")) {
                        // The "barrier" prefix is 7 characters. The number counts non-empty rings,
                        // so it is mapped back through the indices of non-empty rings. For rings
                        // [A, [], B], barrier1 maps to indices [0, 2][1], which is 2.
                        var ringIndex = viewModel.rings.indices.filter { viewModel.rings[it].isNotEmpty() }[label.substring(7).toInt()]
                        val model = viewModel
                        // Switching rings is allowed only when the current ring is empty or
                        // already has 3 points. A 1–2 point ring is never left behind this way.
                        if (model.currentRing.isEmpty() || model.currentRing.size >= 3) {
                            val rings = model.rings
                            if (ringIndex < 0) {
                                ringIndex = rings.lastIndex
                            }
                            model.ringIndex = ringIndex
                            model.currentRing = rings[ringIndex]
                            model.ringsLive.value = rings
                            model.blockLive.value = StatusResponse.BARRIER
                        }
                        return@selection
                    }
                    if (label.startsWith("post")) {
                        // The "post" prefix is 4 characters. Post ids use the holes index, so the
                        // number is used as it stands.
                        val holeIndex = label.substring(4).toInt()
                        val model = viewModel
                        model.removeIndex = holeIndex
                        model.holesLive.value = model.holes
                        model.blockLive.value = StatusResponse.POLE
                        return@selection
                    }
                }
                for (label in names) {
                    if (label == "boundary")
                        viewModel.blockLive.value = StatusResponse.BLOCK
                }
            }
            if (names.isEmpty() && viewModel.blockLive.value == StatusResponse.BARRIER) validateOrConfirm { }
            return
        }
        updateCurrentMarker()
        isPicking = false
        setPanelVisible(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layoutAddPoint -> {
                // Adding a point needs a location fix. Without one, a message is posted on the
                // event bus and nothing changes.
                if (currentLocation() == null) {
                    val message = getString(R.string.location_unavailable)
                    MessageBus.getDefault().post(Tag(message))
                    return
                }
                val lat = currentLocation()!!.latitude
                val lng = currentLocation()!!.longitude
                // The camera moves to the fix unless locationType is "map".
                if (locationType != "map") canvas.moveCameraTo(lat, lng)
                val pt = currentLocation()!!
                val canAdd = !readOnly || !isCleared
                if (!canAdd) return
                val model = viewModel
                val maxPoints = model.intervalMs
                // Both the main ring and the current barrier ring are capped at model.intervalMs
                // points.
                if (model.mainRing.size >= maxPoints || model.currentRing.size >= maxPoints) return
                val task = SheetAnimationHelper(1, getHtmlText2(R.string.layer_confirm), !hasChanges(), null)
                (requireActivity() as MainMapActivity).canBreak = task
                when (viewModel.blockLive.value) {
                    StatusResponse.POLE -> {
                        val radius = config.prefs.getFloat("poleRadius", 5.0f)
                        val current = viewModel
                        val ringRadius = if (radius < 1.0f) 1.0 else radius.toDouble()
                        val holes = current.holes
                        // A new pole becomes the selected one through removeIndex = holes.size -
                        // 1.
                        holes.add(current.buildCircle(pt, ringRadius))
                        current.removeIndex = holes.size - 1
                        current.holesLive.value = holes
                        current.startAreaCalc()
                        // 提示当前操作
                        MessageBus.getDefault().post(Tag(getString(R.string.menu_pole)))
                    }
                    StatusResponse.BARRIER -> {
                        val current = viewModel
                        val ring = current.currentRing
                        // A tap whose projected distance to the last point is under 3 is ignored,
                        // so repeated taps at one spot add no duplicate.
                        if (ring.isEmpty() || !(current.projector.project(pt).distanceTo(current.projector.project(ring.last())) < 3.0)) {
                            ring.add(pt)
                            current.ringsLive.value = current.rings
                            current.startAreaCalc()
                            // 提示当前操作
                            MessageBus.getDefault().post(Tag(getString(R.string.menu_barrier)))
                        }
                    }
                    StatusResponse.BLOCK -> {
                        val current = viewModel
                        val mainRing = current.mainRing
                        if (mainRing.isEmpty() || !(current.projector.project(pt).distanceTo(current.projector.project(mainRing.last())) < 3.0)) {
                            mainRing.add(pt)
                            current.outerRingLive.value = mainRing
                            current.startAreaCalc()
                            // 提示当前操作
                            MessageBus.getDefault().post(Tag(getString(R.string.action_draw_area)))
                        }
                    }
                    else -> { }
                }

                saveState()
            }

            // startAreaCalc and saveState run even when there was no point to remove.
            R.id.tvDeletePoint -> {
                // 删除最后添加的点，刷新数据
                when (viewModel.blockLive.value) {
                    StatusResponse.BLOCK -> { val model = viewModel
                        val l = model.mainRing
                        if (l.isNotEmpty()) {
                            l.removeAt(l.lastIndex)
                            model.outerRingLive.value = l
                        }
                        model.startAreaCalc()
                    }
                    StatusResponse.BARRIER -> { val model = viewModel
                        if (model.currentRing.isNotEmpty()) {
                            val ring = model.currentRing
                            ring.removeAt(ring.lastIndex)
                            // After the last point is removed, dropEmptyRing runs before ringsLive
                            // is republished, so the model can remove a barrier ring left empty.
                            model.dropEmptyRing()
                            model.ringsLive.value = model.rings
                        }
                        model.startAreaCalc()
                    }
                    StatusResponse.POLE -> viewModel.removeHole()
                    else -> { }
                }
                saveState()
            }

            R.id.viewConfirm -> onDoneClicked()
        }
    }

    /** Redraws the coordinate panel from its state (after the selected point changed). */
    fun refreshPanel() {
        binding!!.latLngPanel.updateViews()
    }

    fun setPanelVisible(visible: Boolean) {
        binding!!.latLngPanel.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The block's boundary being measured (the view model's main ring). */
    val currBlock: List<BreakPoint> get() = viewModel.mainRing

    /** The barrier rings cut out of the block (the view model's rings). */
    val currSlice: List<List<BreakPoint>> get() = viewModel.rings

    /** Redraws the block: its boundary [block] and its barrier rings [slice]. */
    fun updateBlock(block: List<BreakPoint>, slice: List<List<BreakPoint>>) {
        setBoundary(block)
        setBarriers(slice)
    }

    /** Goes back to measuring the block's boundary (the boundary mode). */
    fun goMeasure() {
        viewModel.blockLive.value = StatusResponse.BLOCK
    }

    /** 当前障碍圈只有1~2个点时先弹窗确认，再开始新圈 */
    fun validateOrConfirm(onConfirm: () -> Unit) {
        val currentRings = viewModel.ringsLive.value
        if (currentRings != null && currentRings.isNotEmpty()) {
            val size = viewModel.ringsLive.value!![viewModel.ringIndex].size
            if (size in 1..2) {
                val context = requireContext()
                CommonHelpers.launchTask(context, PopupConfig().apply {
                    title = ""; cancelable = true; showCancel = true
                    buttonBackground = R.drawable.pop_cancel_btn; buttonTextColor = R.color.theme; showDivider = true
                    this.title = getString(R.string.msg_confirm)
                    message = getString(R.string.barrier_unfinished)
                    cancelable = false; showCancel = true
                    confirmCallback = { viewModel.startNewRing(); onConfirm() }
                })
                return
            }
        }
        viewModel.startNewRing()
        onConfirm()
    }

    /**
     * A status with no matching tool item leaves the add icon and the confirm text unchanged.
     */
    fun updateHeader(status: StatusResponse) {
        val item = toolItems.firstOrNull { it.id == status.id } ?: return

        binding!!.ivAdd.setImageResource(item.iconRes)
        binding!!.tvConfirmBtn.text = getString(item.titleRes)
    }
}
