/*
 * Lists the work blocks near the drone next to the map and lets the user pick one or more of them,
 * by tapping a list row or the map, before opening a plan for a picked block. A pull to refresh
 * reads the drone position from AppState and asks BlockListViewModel for nearby blocks, whose
 * blockList and searchResult are observed; onLoadMore then extends the list twenty entries at a
 * time. The ids in selectedPlans drive the rest: which canvas polylines show, which barrier
 * polygons are drawn, the list highlight and which action buttons are enabled. Starting a single
 * block copies it into AppState and PlanViewModel and loads its plan, and showPlanOnMap draws the
 * route, works out the area and navigates on. The binding exists only between onCreateView and
 * onDestroyView, so every method that touches _viewRefresh must run inside that window.
 */
package com.ixdenix.ags.ui.work

import app.drone.MainMapActivity as BaseMapActivity
import app.drone.MainMapActivity
import app.settings.ViewTypeAdapter
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.functions.Transformer
import collector.PlanRouteCollector
import com.google.gson.Gson
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.model.SortieRoute
import com.ixdenix.ags.ui.widget.SpinnerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.ui.events.ItemClickHandler2
import common.initClickListener
import app.ui.binding.SmartRefreshBinding
import footer.LoadMoreFooter
import app.geo.LatLng2
import com.galbedex.rcsdk.log.Logger
import app.geo.Projection
import app.geo.shape.CurvePoint
import app.blocks.ui.BlocksFragmentObserver
import helper.DismissListener
import app.blocks.ui.loadLastWork
import app.blocks.ui.PlanLoadCoroutine
import helper.OnlyChoiceCallback
import helper.OverlayItem
import app.drone2.OverlayMarker
import helper.ThrottledAction
import app.blocks.ui.ThrottledClickListener
import input.SearchActionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import listener.SpinnerChangeListener
import app.block2.BlockRouteLoader
import app.block2.BlockSuspendLambda
import loader.RouteState
import app.map.ResultListener
import app.map.OverlayActionLambda as NavigateAction
import app.popup.PopupConfig
import app.popup.RecyclerPopup
import app.marker.MarkerItem
import app.blocks.AppState
import app.blocks.BlockListViewModel
import app.blocks.PlanViewModel
import app.route.RouteViewModel
import app.drone2.RouteView
import state.NearbyBlocksLoader
import app.blocks.PlanEntry
import app.breakpoint.PumpUtils
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

class BlocksFragment : WorkBaseFragment(), OnRefreshListener, OnLoadMoreListener, View.OnClickListener,
    ResultListener {
    /**
     * Non-null only between onCreateView and onDestroyView; every !! on it assumes the view still
     * exists.
     */
    var _viewRefresh: SmartRefreshBinding? = null
    /**
     * Created in onViewCreated; findById and findSelectedIndex on it turn selection ids back into
     * list entries.
     */
    lateinit var adapter: ViewTypeAdapter

    var centralLatLng: LatLng2? = null
    /**
     * Cleared in onDestroyView together with the binding.
     */
    var accurateLatLng: LatLng2? = null
    /**
     * Mirrors the last setSelectionMode call: true after the second tab is chosen, false after the
     * first.
     */
    var mSelectionMode = false
    var isShowing = false

    /**
     * Fragment-scoped: holds the filter mode, the loaded block list and the search results for
     * this screen.
     */
    val safeActionViewModel: BlockListViewModel by viewModels()
    /**
     * Index of the next 20-item page that onLoadMore appends; it starts at 1, so onLoadMore never
     * appends page 0 (entries 0 to 19).
     */
    var itemCountPerPage: Int = 1

    /**
     * Taken from the arguments under "blockId"; blank when none was given, and then onResume
     * clears the route markers.
     */
    var currentBlockId: String = ""

    /**
     * Ids of the picked blocks, replaced as a whole by assignment; the same strings are the canvas
     * polyline keys.
     */
    var selectedPlans: List<String> = emptyList()

    /** [selectedPlans] under the name the list's click handlers read it by. */
    val selectedIds: List<String> get() = selectedPlans
    /**
     * Canvas keys of the barrier polygons drawn by drawBarriers, kept so the next call can remove
     * exactly those before drawing new ones.
     */
    val selectedPolygonKeys = mutableListOf<String>()
    /**
     * Holds the five OverlayItem entries built in onViewCreated; a spinner index picks one of
     * them, so indices and positions must match.
     */
    val flowTaskJobs = ArrayList<Any?>()

    /**
     * Sets the spinner background to the drawable of the item at index; only 0 to 4 are handled,
     * and any other index leaves the background unchanged.
     */
    fun updateJobBackground(index: Int) {
        when (index) {
            0, 1, 2, 3, 4 -> {
                val item = flowTaskJobs[index] as OverlayItem
                _viewRefresh!!.spinnerReturn.setBackgroundResource(item.res)
            }
        }
    }

    /**
     * The binding is stored before the click and the expand box are wired, because both read it
     * through _viewRefresh.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = SmartRefreshBinding.inflate(inflater, container, false)
        _viewRefresh = binding
        initClickListener(binding.textValue84)
        bindExpandBox(_viewRefresh!!.rowSwitch, _viewRefresh!!.panelToggle)
        return _viewRefresh!!.root
    }

    /**
     * Drops the binding and removes this fragment from the canvas shapes, undoing the add in
     * onViewCreated so the canvas no longer holds the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _viewRefresh = null
        this.accurateLatLng = null
        getCanvas().shapes.remove(this)
    }

    /**
     * Without a known position there is nothing to search, so the refresh is finished at once
     * instead of leaving the header spinning.
     */
    override fun onRefresh(refresh: RefreshLayout) {
        _viewRefresh!!.defaultImport.visibility = View.GONE
        val loc = AppState.positionLiveData.value
        if (loc != null) {
            searchNearbyBlocks(loc.lat, loc.lng)
        } else {
            (refresh as SmartRefreshLayout).finishRefresh()
        }
    }

    /**
     * With no preselected block, route markers left from another screen are cleared each time this
     * screen resumes.
     */
    override fun onResume() {
        super.onResume()
        if (currentBlockId.isBlank()) {
            clearRouteMarkers()
        }
    }

    override fun onStart() {
        super.onStart()
        showMapTools(true)
    }

    override fun onPause() {
        super.onPause()
        this.isShowing = false
    }

    /**
     * Order matters here: the map overlays are reset and the adapter created before the list and
     * the refresh layout are wired, and autoRefresh calls onRefresh, which starts the nearby
     * search.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RouteState.loaded = false

        AppState.pageType = 3
        (requireActivity() as MainMapActivity).binding.breakLayout.visibility = View.VISIBLE

        // The filter mode is reset to 0 on each view creation, so the spinner set up below always
        // opens on the first item.
        safeActionViewModel.filterMode = 0

        if (arguments != null) {
            currentBlockId = requireArguments().getString("blockId", "")
        } else {
            onMissingArguments()
        }
        // Clears the marker points and the drawn route so nothing from the previous screen stays
        // on the map.
        getMarkerOverlay().clear()
        getDrawView().reset()
        val drawView = getDrawView()
        drawView.dashLine = null
        drawView.invalidate()

        adapter = ViewTypeAdapter(this, 6)
        setupMap()

        // Both pull down and the load-more footer report back to this fragment, through onRefresh
        // and onLoadMore.
        _viewRefresh!!.refreshThrows.setRefreshFooter(LoadMoreFooter(activity))
        _viewRefresh!!.refreshThrows.setOnRefreshListener(this)
        _viewRefresh!!.refreshThrows.setOnLoadMoreListener(this)
        _viewRefresh!!.refreshThrows.setEnableLoadMore(true)

        _viewRefresh!!.refreshThrows.autoRefresh()

        _viewRefresh!!.listStatic.layoutManager = LinearLayoutManager(requireContext())
        _viewRefresh!!.listStatic.adapter = adapter
        _viewRefresh!!.listStatic.setOnItemClickListener(ItemClickHandler2(5, this))

        _viewRefresh!!.labelClass.setOnClickListener(this)
        // Catch, break and super clicks pass a 500 ms throttle; class and final take plain clicks
        // and are handled in onClick.
        bindThrottledClick(_viewRefresh!!.labelCatch, ThrottledAction(this, 0))
        bindThrottledClick(_viewRefresh!!.labelBreak, ThrottledAction(this, 1))
        _viewRefresh!!.labelFinal.setOnClickListener(this)
        bindThrottledClick(_viewRefresh!!.labelSuper, ThrottledAction(this, 2))

        _viewRefresh!!.iconNative.setOnClickListener(this)
        _viewRefresh!!.marqueePublic.setOnClickListener(this)
        _viewRefresh!!.iconWhile.setOnClickListener(this)
        _viewRefresh!!.marqueeImport.setOnClickListener(this)

        // All four action buttons start disabled; setActionsEnabled and updateActionButtons enable
        // them once exactly one block is selected.
        _viewRefresh!!.labelClass.isEnabled = false
        _viewRefresh!!.labelSuper.isEnabled = false
        _viewRefresh!!.labelBreak.isEnabled = false
        _viewRefresh!!.labelFinal.isEnabled = false

        setSelectionMode(false)

        // Five items in a fixed order; updateJobBackground and the spinner index both rely on this
        // order and count.
        val items = flowTaskJobs
        items.clear()
        items.add(OverlayItem(getString(2132017295), 2131230878))
        items.add(OverlayItem(getString(2132017297), 2131230882))
        items.add(OverlayItem(getString(2132017298), 2131230884))
        items.add(OverlayItem(getString(2132017299), 2131230886))
        items.add(OverlayItem(getString(2132017296), 2131230880))

        // Only the labels go to the spinner; the drawables stay in flowTaskJobs for
        // updateJobBackground.
        val itemToJSONObject =
            ArrayList<String>()
        for (overlayItem in flowTaskJobs) {
            itemToJSONObject.add((overlayItem as OverlayItem).label)
        }
        with(SpinnerView) { _viewRefresh!!.spinnerReturn.setItems(itemToJSONObject.toTypedArray()) }
        _viewRefresh!!.spinnerReturn
            .setBackgroundResource(2131230877)
        val spinner = _viewRefresh!!.spinnerReturn
        spinner.itemLayoutRes = 2131558540
        spinner.popupLayoutRes = 2131363159
        spinner.itemTextRes = 0
        _viewRefresh!!.spinnerReturn.setMGravity(Gravity.BOTTOM)
        _viewRefresh!!.spinnerReturn.setOnChangeListener(SpinnerChangeListener(13, this))

        // Selects the current filter mode and sets its background, so the spinner and its
        // background agree from the start.
        val f = safeActionViewModel.filterMode
        _viewRefresh!!.spinnerReturn.selectItem(f)
        updateJobBackground(safeActionViewModel.filterMode)

        // Registers this fragment with the canvas shapes; onDestroyView removes it again.
        val m = getCanvas()
        m.shapes.add(this)
        // The drone position is a mapped live value, current only while observed: it is kept
        // observed for the view's lifetime so that onRefresh reads the latest position.
        observe(AppState.positionLiveData, androidx.lifecycle.Observer<Any?> { })

        // The same observer type serves five sources, told apart by the indices 0 to 4.
        observe(
            AppState.attitudeLiveData,
            BlocksFragmentObserver(this, 0)
        )

        observe(
            m.events,
            BlocksFragmentObserver(this, 1)
        )

        observe(
            safeActionViewModel.blockList,
            BlocksFragmentObserver(this, 2)
        )

        observe(
            safeActionViewModel.searchResult,
            BlocksFragmentObserver(this, 3)
        )

        val t2 = SearchActionListener(
            this, 4
        )
        _viewRefresh!!.inputConst.setOnEditorActionListener(t2)

        // Route updates, including the list showPlanOnMap posts for track blocks, reach the
        // observer with index 4.
        observe(routeViewModel.routeLiveData, BlocksFragmentObserver(this, 4))
    }

    /**
     * Dispatches by view id. The first two ids act on the first selected id and return at once
     * when nothing is selected; the other four switch tab and selection mode in pairs.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id != null && id == 2131362024) {
            if (this.selectedPlans.isEmpty()) {
                return
            }
            // Assumes the selected id is in the adapter; the block goes as JSON under the "block"
            // key to the navigation action.
            val current = adapter.findById(this.selectedPlans[0])!!
            val bp = current.block
            NavigateAction(
                this,
                2131361874, arrayOf<Any?>(
                    "block",
                    Gson().toJson(bp)
                ),
                1
            ).invoke()
            return
        } else if (id != null && id == 2131362021) {
            // Markers are cleared before the selection check, so they go even when nothing is
            // selected.
            clearRouteMarkers()

            if (this.selectedPlans.isEmpty()) {
                return
            }
            val current = adapter.findById(this.selectedPlans[0])!!
            val bp = current.block
            // Shared state is set before loading: the block becomes current in AppState and
            // PlanViewModel, the job info is shown for the entry's index, and editing is switched
            // off.
            setCurrentBlock(bp)
            showJobInfo(current.index, bp)

            this.getViewModel().isEditing = false
            AppState.entryMode = 2

            Logger.log("(new plan block) blockId:${bp.blockId}/${bp.localBlockId} planId:${bp.planId}/${bp.localPlanId}")

            // The boundary is drawn and the plan load launched before navigating;
            // PlanLoadCoroutine runs with the block and this fragment.
            setBoundary(bp.boundary, bp.altitude)
            launchTask(PlanLoadCoroutine(bp, this, 0))

            drawBlockAndBarriers()
            getRouteHelper().enabled = true
            // The break point is cleared here; showPlanOnMap sets it again from the block's
            // additional text once the plan is shown.
            AppState.breakpoint = ""

            findNavController().navigate(2131361876, null)
            return
        } else if (id != null && id == 2131362376) {
            safeActionViewModel.selectFirstTab()
            setSelectionMode(false)
            return
        } else if (id != null && id == 2131362377) {
            safeActionViewModel.selectFirstTab()
            setSelectionMode(false)
            return
        } else if (id != null && id == 2131362379) {
            safeActionViewModel.selectSecondTab()
            setSelectionMode(true)
            return
        } else if (id != null && id == 2131362380) {
            safeActionViewModel.selectSecondTab()
            setSelectionMode(true)
            return
        } else {
            return
        }
    }

    /**
     * Handles a map tap at point: canvas keys near it that do not start with "zone" become the new
     * selection. A single hit is selected directly; several open a popup to choose from, with the
     * list and buttons already showing all of them as selected.
     */
    override fun onResult(point: LatLng2) {
        val all = this.getCanvas().findPointsNear(point)
        val reason = ArrayList<String>()
        for (obj in all) {
            if (!(obj as String).startsWith("zone", false)) {
                reason.add(obj)
            }
        }
        if (reason.isEmpty()) {
            return
        }

        val type =
            Block.TYPE_BLOCK
        clearRouteMarkers()
        val result = this.getCanvas()
        val selected = ArrayList<BlockPlan>()
        val enYiListHelpData = ArrayList<PlanEntry>()

        getCanvas().refreshOverlays()
        // Hides the polylines of the previous selection before the new ones are shown.
        for (key in this.selectedPlans) {
            result.setPolylineVisible(key, false)
        }

        // A key with no list entry still gets its polyline shown, but adds nothing to selected or
        // to the popup items.
        for (s in reason) {
            result.setPolylineVisible(s, true)
            val selectedPlan = adapter.findById(s)
            if (selectedPlan != null) {
                selected.add(selectedPlan.block)
                enYiListHelpData.add(selectedPlan)
            }
        }

        // Buttons are disabled before the new ids go in; updateActionButtons then enables only
        // what the new selection allows.
        this.selectedPlans = emptyList()
        setActionsEnabled(false)
        adapter.notifyItemRangeChanged(0, adapter.items.size)
        this.selectedPlans = reason
        updateActionButtons()

        // One holder shared by the choice callback and the dismiss listener below.
        val dismissPopup = Ref.ObjectRef<Any?>()
        if (reason.size > 1) {
            val context = requireContext()
            val config = PopupConfig()
            // The popup lists only the hits that have a list entry, while the callback receives
            // every hit key in reason.
            for (entry in enYiListHelpData) {
                config.items.add(entry)
            }
            config.adapter = ViewTypeAdapter(this, 6)
            config.width = 180.0f
            config.onSelected = OnlyChoiceCallback(
                dismissPopup,
                reason,
                this,
                result
            )
            config.arrowRes = 2131230914
            val popup = RecyclerPopup(context, config)
            popup.mHelper.popupGravity = 5
            popup.native_()
            popup.showPopupWindow()
            popup.mHelper.mOnDismissListener =
                DismissListener(
                    dismissPopup,
                    this,
                    type
                )
        } else {
            // Single hit: the same steps as selectBlocks, except that the start and end markers
            // are left in place.
            this.selectedPlans = reason
            val selectedIndex = adapter.findSelectedIndex()
            if (selectedIndex >= 0) {
                _viewRefresh!!.listStatic.scrollToPosition(selectedIndex)
            }
            adapter.notifyItemRangeChanged(0, adapter.items.size)
            drawBarriers(selected)
            result.setPathPoints(reason)
            getCanvas().refreshOverlays()

            // Only a single TYPE_BLOCK selection loads its last work; any other block type returns
            // here, before the buttons are updated.
            if (this.selectedPlans.size == 1) {
                val item = adapter.findById(this.selectedPlans[0])
                if (item != null && item.block.blockType != Block.TYPE_BLOCK) {
                    return
                }
                if (item != null) {
                    val target = item.block
                    launchTask { loadLastWork(target, target.additional ?: "", this) }
                }
            }
            setActionsEnabled(this.selectedPlans.size == 1)
            updateActionButtons()
        }
    }

    /**
     * Appends the page at itemCountPerPage from the view model's block list, 20 per page. With 35
     * blocks and the counter at 1, entries 20 to 34 are added and the counter becomes 2; the next
     * call finds start 40 past the end and closes the footer without adding anything.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        Log.v("tester", "onLoadMore count:" + itemCountPerPage)
        val dataRaw = safeActionViewModel.blockList.value
        val dataList: List<PlanEntry> = dataRaw ?: emptyList()
        val page = this.itemCountPerPage
        val start = page * 20
        // Page end, bounded by the number of loaded blocks
        val totalDataSize = min((page + 1) * 20, dataList.size)
        if (start >= dataList.size) {
            val layout = refreshLayout as SmartRefreshLayout
            // No more data: the footer is closed through throw_ with the part of 300 ms not yet
            // passed since mLastOpenTime, clamped to 0 to 300 and shifted left by 16; 120 ms after
            // opening this passes 180 shl 16.
            layout.throw_(
                min(max(0, 300 - (System.currentTimeMillis() - layout.mLastOpenTime).toInt()), 300) shl 16,
                true
            )
            return
        }
        val newItems = ArrayList<PlanEntry>()
        var l = start
        while (l < totalDataSize) {
            newItems.add(dataList[l])
            l++
        }

        // The old size is read before the list is replaced, so the insert notice covers exactly
        // the appended range.
        val oldSize = adapter.items.size
        adapter.setItems(adapter.items + newItems)
        Log.v("tester", "onLoadMore oldSize:" + oldSize + " newItems.size:" + newItems.size)
        adapter.notifyItemRangeInserted(oldSize, newItems.size)

        // The counter moves on only when entries were appended.
        this.itemCountPerPage++
        (refreshLayout as SmartRefreshLayout).finishLoadMore()
    }

    /**
     * Shows a loaded plan for block current: boundary, break point and AppState.breakpoint, then
     * the plan goes to the drone controller when there is one. The route comes from the sortie
     * route when it has points, otherwise from the plan's track; its work length sets the area
     * text.
     */
    fun showPlanOnMap(current: BlockPlan, plan: Plan, route: SortieRoute?) {
        val list: ArrayList<MarkerItem>
        setBoundary(current.boundary, current.altitude)
        showBreakpoint(plan)
        AppState.breakpoint = current.additional ?: ""

        AppState.droneController()?.loadPlan(plan)
        val routePoints = route?.route
        if (routePoints != null && !routePoints.isEmpty()) {
            list = PumpUtils.parseTrack(*routePoints.toTypedArray())
        } else {
            list = PumpUtils.parseTrack(*plan.track)
        }
        val text = StringBuilder()
        text.append(getString(2132018912))
            .append(": ")
        val context = requireContext()
        val sprayWidth = routeViewModel.stepSize
        val points = ArrayList<CurvePoint>()
        Projection().project(list, points)
        // Only work segments count: the projected distance from point i to i+1 is added when point
        // i is a work segment. With a step size of 5 and 2000 m of work segments the area is 5 ×
        // 2000 / 666.667 ≈ 15.0.
        var distance = 0.0
        for (i in 0 until list.size - 1) {
            val segment = points[i].distanceTo(points[i + 1])
            if ((list[i] as MarkerItem).isWorkSegment) {
                distance += segment
            }
        }
        // square metres to mu
        getViewModel().areaText = text.append(
            PumpUtils.formatArea(context, (sprayWidth * distance / 666.667).toFloat())
        ).toString()
        (requireActivity() as BaseMapActivity).refreshToolbar()
        // Block types other than TYPE_BLOCK and TYPE_TRACK get the area text but are neither drawn
        // nor navigated.
        when (current.blockType) {
            Block.TYPE_BLOCK -> {
                drawRoute(list)
                navigate(2131361877)
            }
            // Track blocks are not drawn here; the list goes to routeLiveData, which onViewCreated
            // observes, with its first point as the current point.
            Block.TYPE_TRACK -> {
                if (!list.isEmpty()) {
                    routeViewModel.currentPoint = list[0]
                }
                routeViewModel.routeLiveData.value = list
                navigate(2131361877)
            }
        }
    }

    /**
     * Stores state as AppState.workType and sets the toolbar text and figures: states 0 and 1 give
     * the height text from bp.area, states 2 to 4 from naviArea, and the speed text always comes
     * from workArea. Any other state changes only workType and the speed text.
     */
    fun showJobInfo(state: Int, bp: BlockPlan) {
        Logger.log("选择了地块(${bp.blockName}) blockId:${bp.blockId}/${bp.localBlockId} planId:${bp.plan}/${bp.localPlanId} 作业类型:$state 航线面积:${bp.naviArea} 作业面积:${bp.workArea} 作业药量:${bp.workDrug} 断点信息:${bp.additional} 作业百分比:${bp.workPercent}")
        AppState.workType = state
        when (state) {
            0, 1 -> {
                val taskType = getString(2132019405)
                (requireActivity() as MainMapActivity).binding.marqueeText.text = taskType
                showHeightText(bp.area.toDouble())
            }

            2, 3, 4 -> {
                val taskType = getString(2132018501)
                (requireActivity() as MainMapActivity).binding.marqueeText.text = taskType
                showHeightText(bp.naviArea)
            }
        }
        showSpeedText(bp.workArea)
    }

    /**
     * True when blockId is among the selected ids; duplicates make no difference.
     */
    fun containsSelected(blockId: String): Boolean =
        selectedPlans.any { it == blockId }

    /**
     * Shows the plan at once when the block already carries a sortie route. Otherwise a flow
     * running on Dispatchers.IO is collected by PlanRouteCollector with this fragment, the block
     * and the plan; errors in the flow go to BlockSuspendLambda and do not reach the caller.
     */
    suspend fun loadPlanDetail(
        current: BlockPlan,
        plan: Plan
    ) {
        val additional = current.additional ?: ""
        PumpUtils.log("(detailPlan) blockId:${current.localBlockId}/${current.blockId} planId:${current.localPlanId}/${current.planId} additional:${additional}")
        val route = current.sortieRoute
        if (route == null) {
            flow<SortieRoute?> { BlockRouteLoader(this, current.localBlockId) }
                .catch { BlockSuspendLambda(3, 8, null).invoke(this, it, null) }
                .flowOn(Dispatchers.IO)
                .collect(PlanRouteCollector(this, current, plan, route, 1))
        } else {
            showPlanOnMap(current, plan, route)
        }
    }

    /**
     * Makes list the selection: it clears the route, start and end markers, swaps the visible
     * polylines, redraws barriers, rebinds rows and scrolls to the first selected one. Buttons are
     * enabled only for exactly one id, and a single TYPE_BLOCK then loads its last work.
     */
    fun selectBlocks(list: List<String>) {
        clearRouteMarkers()
        val mapHelper = getCanvas()
        getCanvas().removePoint("start")
        getCanvas().removePoint("end")
        for (key in selectedPlans) {
            mapHelper.setPolylineVisible(key, false)
        }
        val plans = ArrayList<BlockPlan>()
        for (key in list) {
            mapHelper.setPolylineVisible(key, true)
            val entry = adapter.findById(key)
            if (entry != null) {
                plans.add(entry.block)
            }
        }
        // Replaced before findSelectedIndex and updateActionButtons run, since both read the new
        // selection.
        selectedPlans = list
        drawBarriers(plans)
        adapter.notifyItemRangeChanged(0, adapter.items.size)
        val selectedIndex = adapter.findSelectedIndex()
        if (selectedIndex >= 0) {
            _viewRefresh!!.listStatic.scrollToPosition(selectedIndex)
        }
        mapHelper.setPathPoints(list)
        getCanvas().refreshOverlays()
        setActionsEnabled(selectedPlans.size == 1)
        updateActionButtons()
        if (selectedPlans.size == 1) {
            val entry = adapter.findById(selectedPlans[0])
            if (entry != null && entry.block.blockType != Block.TYPE_BLOCK) {
                return
            }
            if (entry != null) {
                val target = entry.block
                launchTask { loadLastWork(target, target.additional ?: "", this) }
            }
        }
    }

    /**
     * Copies the block into AppState and the shared PlanViewModel for the screens that follow; old
     * edit points are cleared and editing switched off, so a newly picked block does not start in
     * edit mode.
     */
    fun setCurrentBlock(plan: BlockPlan) {
        AppState.selectedBlock = plan
        AppState.entryMode = 2
        getViewModel().selectedLocalBlockId = plan.localBlockId
        getViewModel().blockName = plan.blockName
        getViewModel().selectedBlockId = plan.blockId
        getViewModel().blockType = plan.blockType
        getViewModel().editPoints.clear()
        getViewModel().isEditing = false
    }

    /**
     * Runs NearbyBlocksLoader in the view model's scope with the given coordinates.
     */
    fun searchNearbyBlocks(lat: Double, lng: Double) {
        Logger.log("nearbyBlock drone: $lat, $lng")
        val viewModel = safeActionViewModel
        viewModel.launchInScope(NearbyBlocksLoader(viewModel, lat, lng, null))
    }

    /**
     * Each bound view gets its own last-click time, so the 500 ms throttle of one view does not
     * hold back another.
     */
    fun bindThrottledClick(view: TextView, action: Transformer) {
        val lastClickTime = Ref.LongRef()
        view.setOnClickListener(
            ThrottledClickListener(
                lastClickTime,
                500L,
                action
            )
        )
    }

    /**
     * The two pairs are always set opposite: true selects marqueePublic and iconNative, false
     * selects marqueeImport and iconWhile.
     */
    fun setSelectionMode(selected: Boolean) {
        _viewRefresh!!.marqueeImport.isSelected = !selected
        _viewRefresh!!.iconWhile.isSelected = !selected
        _viewRefresh!!.marqueePublic.isSelected = selected
        _viewRefresh!!.iconNative.isSelected = selected
        mSelectionMode = selected
    }

    /**
     * Replaces the drawn barriers: keys from the previous call are removed first, then each
     * boundary's polygons from index 1 on are added. A boundary that splits into three polygons
     * gives keys "barrier1" and "barrier2" followed by the plan's uniqueId; the first polygon is
     * not drawn as a barrier.
     */
    fun drawBarriers(list: List<BlockPlan>) {
        val keys = selectedPolygonKeys
        for (key in keys) {
            getCanvas().removePoint(key)
        }
        keys.clear()
        for (plan in list) {
            val polygons = PumpUtils.splitBoundary(plan.boundary)
            for (i in 1 until polygons.size) {
                val key = "barrier" + i + plan.uniqueId()
                getCanvas().addBarrier(key, polygons[i], false)
                keys.add(key)
            }
        }
    }

    /**
     * labelSuper is left as it is; updateActionButtons sets it.
     */
    fun setActionsEnabled(enabled: Boolean) {
        _viewRefresh!!.labelClass.isEnabled = enabled
        _viewRefresh!!.labelBreak.isEnabled = enabled
        _viewRefresh!!.labelFinal.isEnabled = enabled
    }

    /**
     * Exactly one selected TYPE_BLOCK enables labelClass, and labelSuper unless the entry's index
     * is 1; every other case disables class, super and break. The single selected id must be in
     * the adapter, since findById is followed by !!.
     */
    fun updateActionButtons() {
        if (selectedPlans.size == 1) {
            val entry = adapter.findById(selectedPlans[0])!!
            if (entry.block.blockType == Block.TYPE_BLOCK) {
                val current = adapter.findById(selectedPlans[0])!!
                _viewRefresh!!.labelClass.isEnabled = true
                _viewRefresh!!.labelSuper.isEnabled = current.index != 1
                return
            }
        }
        _viewRefresh!!.labelClass.isEnabled = false
        _viewRefresh!!.labelSuper.isEnabled = false
        _viewRefresh!!.labelBreak.isEnabled = false
    }


    /** The shared plan view model that holds the block picked here for the screens that follow. */
    fun getViewModel(): PlanViewModel = planViewModel

    /** The route view model, under the name the block actions use. */
    fun getRouteHelper(): RouteViewModel = routeViewModel

    /** Shows (true) or hides the map screen's tools: the radar box, the status panel and the drone list. */
    fun showMapTools(show: Boolean) {
        val activity = requireActivity() as MainMapActivity
        if (show) activity.refreshViews() else activity.hideMapViews()
    }

    /** Opened without arguments: no block is preselected. */
    fun onMissingArguments() {
        currentBlockId = ""
    }

    /** The points of the last path to the work start, which the work screens show as markers. */
    fun getMarkerOverlay(): ArrayList<LatLng2> = planViewModel.points

    /** The drone overlay view drawn over the map. */
    fun getDrawView(): RouteView = droneCanvas

    /** The drone overlay view, reset whenever the block list is reloaded. */
    fun pathOverlay(): RouteView = droneCanvas

    /** Map taps reach this screen (onResult picks the tapped blocks). */
    fun setupMap() {
        getCanvas().mapClickEnabled = true
    }

    /**
     * Shows the plan's break point: its additional text holds the break record as BkInfo writes it
     * ("BK:" six shorts, then latitude and longitude); without one the marker is removed.
     */
    fun showBreakpoint(plan: Plan) {
        // Fields are counted after the "BK:" prefix, so for "BK:1,2,3,4,5,6,30.5,120.1" latitude
        // is 30.5 and longitude 120.1; the prefix is checked again below because removePrefix
        // leaves text without it unchanged.
        val fields = plan.additional.removePrefix("BK:").split(",")
        val lat = fields.getOrNull(6)?.toDoubleOrNull()
        val lng = fields.getOrNull(7)?.toDoubleOrNull()
        if (plan.additional.startsWith("BK:") && lat != null && lng != null) {
            showBreakPoint(lat, lng)
        } else {
            getCanvas().removePoint("break_point")
        }
    }

    /** After the list is loaded: the action buttons follow the selection. */
    fun refreshState() {
        updateActionButtons()
    }
}
