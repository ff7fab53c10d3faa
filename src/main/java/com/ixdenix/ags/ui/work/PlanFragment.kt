package com.ixdenix.ags.ui.work

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.MutableLiveData
import app.route.RouteViewModel
import app.blocks.AppState
import app.blocks.PlanViewModel
import app.blocks.ui.PlanFragmentAction
import app.blocks.ui.PlanInputListener
import app.blocks.ui.PlanObserver
import app.breakpoint.PumpUtils
import app.drone2.RouteView
import app.map.MapOverlayManager
import app.marker.MarkerItem
import com.ixdenix.ags.R
import com.ixdenix.ags.databinding.FragmentPlanBinding
import com.ixdenix.ags.model.Plan
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

/**
 * The plan-editing screen: over the current block it plans the work route from the ridge width,
 * the safety distances to the edges and to the barriers, and the heading set on the angle slider,
 * shows the route, its area and its edge distances, and saves it as the current plan.
 */
class PlanFragment : WorkBaseFragment() {

    var binding: FragmentPlanBinding? = null

    /** How many "_center_<i>" markers are on the map. */
    var centerMarkerCount = 0

    /** Set once a selected plan has been started from this screen. */
    val planLoadedFlag = AtomicBoolean(false)

    /**
     * True once the user set a heading on the angle slider: the stripes then follow that heading
     * over the work area; false plans them along the selected edge.
     */
    var workArea = false

    /** Posted true when the plan has been stored; the screen then moves on to the plan settings. */
    private val savedLive = MutableLiveData<Boolean?>()

    /** The route planner the inputs change ([WorkBaseFragment.routeViewModel]). */
    fun planViewModel(): RouteViewModel = routeViewModel

    /** The plan parameters and edge mode being edited ([WorkBaseFragment.planViewModel]). */
    fun planEditor(): PlanViewModel = planViewModel

    /** The view that labels the boundary edges with their safety distances. */
    fun planOverlay(): RouteView = droneCanvas

    fun map(): MapOverlayManager = canvasHost

    fun config() = config

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        binding = FragmentPlanBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The block plan's boundary is the work area (the first ring) and its barriers (the rest).
        AppState.currentBlockPlan?.let { setBoundary(it.boundary, null) }
        drawBlockAndBarriers()
        val binding = binding!!
        val listener = PlanInputListener(this)
        binding.speedButtonGroup.setOnSelectListener(listener)
        binding.idEtDistance.setListener(listener)
        binding.distanceView.setListener(listener)
        binding.idEtBarrierDistance.setListener(listener)
        binding.angleSlider.setOnSliderChangeListener(listener)
        binding.idEtDistance.setValue(routeViewModel.stepSize, true)
        binding.distanceView.setValue(config.prefs.getFloat("safetyDistance", 5f), true)
        binding.idEtBarrierDistance.setValue(routeViewModel.spacing, true)
        binding.confirmButton.setOnClickListener { PlanFragmentAction(this, 0).invoke() }
        observe(routeViewModel.areaLiveData, PlanObserver(this, 0))
        observe(routeViewModel.routeLiveData, PlanObserver(this, 1))
        observe(routeViewModel.edgeLiveData, PlanObserver(this, 2))
        observe(routeViewModel.headingLiveData, PlanObserver(this, 3))
        observe(routeViewModel.feasibleLiveData, PlanObserver(this, 4))
        observe(savedLive, PlanObserver(this, 7))
        routeViewModel.calculate(workArea)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Takes the focus from the input fields and closes the keyboard. */
    fun clearInputFocus() {
        val focused = binding?.root?.findFocus() ?: return
        focused.clearFocus()
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focused.windowToken, 0)
    }

    /** Tells the user to wait: the route is still being computed. */
    fun showBusyHint() {
        showToast(R.string.str_wait)
    }

    fun showArea(area: Double) {
        binding?.areaText?.text = PumpUtils.formatArea(requireContext(), area.toFloat())
    }

    fun showLength(length: Double) {
        binding?.lengthText?.text = String.format(Locale.US, "%.1f m", length)
    }

    /** Draws the planned route (its route points). */
    fun drawTrack(points: List<*>) {
        drawRoute(points.filterIsInstance<MarkerItem>())
    }

    /** Removes the route lines. */
    fun clearTrack() {
        clearRouteMarkers()
    }

    /** Removes the route's start and end markers. */
    fun clearRoute() {
        canvasHost.removePoint("start")
        canvasHost.removePoint("end")
    }

    /**
     * Stores the planned route as the current plan: its track, ridge width, area and the planning
     * parameters (edge, heading, radius, distances, plan type), so the plan can be planned again the
     * same way ([WorkBaseFragment.applyPlan]).
     */
    fun savePlan() {
        val route = routeViewModel.routeLiveData.value ?: return
        val plan = AppState.currentPlan ?: Plan()
        val param = planViewModel.planParam
        param.curEdge = routeViewModel.curEdge
        param.curAngle = routeViewModel.heading
        param.curRadius = routeViewModel.scale
        param.curRidge = routeViewModel.stepSize
        param.edgeSafeDist = routeViewModel.distances.toTypedArray()
        param.barrierSafeDist = routeViewModel.spacing
        param.planType = routeViewModel.mode
        // Plan types 1 to 4 are the route modes 0, 4, 5 and 6 (the reverse of applyPlan).
        plan.routeMode = when (routeViewModel.mode) {
            1 -> 0
            2 -> 4
            3 -> 5
            4 -> 6
            else -> plan.routeMode
        }
        plan.width = routeViewModel.stepSize
        plan.track = PumpUtils.toStringArray(route)
        plan.naviArea = routeViewModel.areaLiveData.value ?: 0.0
        plan.param = param.toString()
        AppState.currentPlan = plan
        launchTask {
            AppState.savePlan(plan)
            savedLive.postValue(true)
        }
    }

    /** Shows or hides the activity's view [id] (a menu entry of the map screen). */
    fun setMenuVisible(id: Int, visible: Boolean) {
        requireActivity().findViewById<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * The angle slider moved to [position] (a fraction of a full turn): the route heading
         * becomes that angle in degrees and the route is planned along it.
         */
        @JvmStatic
        fun updateAngle(fragment: PlanFragment, position: Double) {
            val heading = ((position * 360).roundToInt() % 360 + 360) % 360
            fragment.routeViewModel.heading = heading
            fragment.planViewModel.planParam.curAngle = heading
            fragment.workArea = true
            fragment.routeViewModel.calculate(true)
        }
    }
}
