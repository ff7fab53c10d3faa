/*
 * Lets the user pick a route point on the map as a start point, or mark start or end by button,
 * with the choices stored in the route view model. Tapping any marker whose key is not "start" or
 * "end" highlights that marker and selects the matching route point. After 300 ms, the view
 * model's sub-area name is set to the tapped key. The fragment listens through the canvas host's
 * circles list between onViewCreated and onDestroyView, and keeps points mirrored from the view
 * model's points LiveData.
 */
package com.ixdenix.ags.ui.work

import app.map.ColorDefaults
import app.map.MapOverlayManager
import app.map.StringListener

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import app.block.ChoiceBinding

import geo.BreakPoint

class ChangeStartPointFragment: WorkBaseFragment(), StringListener {

    private var _binding: ChoiceBinding? = null
    private val binding get() = _binding!!
    /**
     * Seeded with the LiveData's current value and then fully replaced on every emission, so it
     * never accumulates stale entries.
     */
    val points: ArrayList<BreakPoint> = arrayListOf()

    /** The view model the chosen start point is stored in (FragmentClickListener): the route's. */
    val workViewModel get() = routeViewModel

    /** The route point picked last on the map, or null. */
    val selectedStartPoint get() = routeViewModel.selectedPoint

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?):
            View {

        _binding = ChoiceBinding.inflate(inflater, parent, false)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null   // 防止内存泄漏
        getCanvasHost().circles.remove(this)
    }

    override fun onStringReceived(key: String) {
        if (key != "start" && key != "end") {
            getCanvas()
            // A result of -1 means the key is not an index key, so the tap is ignored. Any other
            // value must be a valid position in getRoutePoints().
            val index = MapOverlayManager.parseIndexKey(key)
            if (index == -1) return
            getCanvas().addLabel(ColorDefaults.highlightColor,key, key, true)

            val selectedPoint = routeViewModel.getRoutePoints()[index]
            routeViewModel.selectPoint(selectedPoint)

            // 延迟 300ms
            requireView().postDelayed({ routeViewModel.updateSubAreaName(key) }, 300)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getCanvasHost().circles.add(this)

        points.addAll(routeViewModel.getPointsLiveData().value?:emptyList<BreakPoint>())
        observe(routeViewModel.getPointsLiveData(), Observer {
            points.clear()
            points.addAll(it as List<BreakPoint>)
        })

        // The canvas shows the route points whose indices the marker keys refer to.
        getCanvas().setPoints(routeViewModel.getRoutePoints())

        binding.startButton.setOnClickListener { setStartPoint() }
        binding.endButton.setOnClickListener { setEndPoint() }
    }

    private fun setStartPoint() {
        routeViewModel.updateSubAreaName("START")
    }

    private fun setEndPoint() {
        routeViewModel.updateSubAreaName("END")
    }
}
