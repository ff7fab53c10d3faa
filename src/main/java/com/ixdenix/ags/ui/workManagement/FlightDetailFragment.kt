/*
 * Shows one drone sortie's recorded flight track on a map and replays it. onViewCreated reads the
 * drone id, sortie id and start time from the arguments, attaches observers to the view model's
 * live data, then hands the ids to the view model and starts it. updateFlightPath reads the
 * collected points and segments, places the drone marker on the first point, draws one polyline
 * per segment and queues every point for replay. onClick starts or pauses that replay and cycles a
 * zoom factor through four levels.
 */
package com.ixdenix.ags.ui.workManagement

import app.ags.task.ActionCoroutine
import app.geo.LatLng2
import app.log2.DetailObserver
import app.map.MapOverlayManager
import app.flight.FlightViewModel
import app.sortie.ui.FlightDetailObserver
import app.sortie.ui.LocusPoint
import app.sortie.ui.LocusSegment
import text.CharRepeater
import app.ui.binding.MultiLayoutBinding
import compat.ColorCompat as ColorUtils
import reflection.MathUtils
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ixdenix.ags.R
import com.ixdenix.ags.model.DroneInfo
import com.ixdenix.ags.fragment.MapBaseFragment
import java.util.LinkedList
import kotlin.math.pow

class FlightDetailFragment : MapBaseFragment(), View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! here assumes the view
     * is still alive.
     */
    var binding: MultiLayoutBinding? = null

    /**
     * Set only by a tap on optionalLayout once a replay is running; nothing here clears it again.
     */
    var paused = false

    var running = false

    val viewModel by viewModels<FlightViewModel>()

    var zoomStep = 0

    val maxZoomSteps = 4 // 最大放大层级

    /**
     * Always 1 / 2^zoomStep, so zoom steps 0 to 3 give 1, 0.5, 0.25 and 0.125.
     */
    var zoomFactor = 1.0f

    var sortedInfos: List<DroneInfo>? = null

    val points = ArrayList<LocusPoint>()

    // 每段轨迹
    val segments = ArrayList<LocusSegment>()

    // 待回放的轨迹
    val segs = LinkedList<LocusSegment>()
    /**
     * Filled from points in updateFlightPath and cleared at its start, so a repeated call never
     * queues the same points twice.
     */
    val pointsToAnimate = LinkedList<LocusPoint>()

    /** The points the replay has already passed, in order; the last one times the next step. */
    val playedPoints = ArrayList<LocusPoint>()

    // Running sums of the track's speeds and heights, averages once FlightDetailObserver divides them.
    var totalSpeed = 0f
    var totalHeight = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding =
            MultiLayoutBinding.inflate(inflater,container,false)
        this.binding = binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!

        binding.myLocation.setOnClickListener { popBack() }
        drawCanvas.clearOverlays()

        val tag = drawDroneCanvas
        tag.labels.clear()

        tag.invalidate()

        // Without an arguments bundle, fixed ids are used. With a bundle, a missing drone id
        // becomes "" and a missing sortie id becomes -1, and the check below rejects both.
        val extraDroneId: String =
            if (arguments == null) "911020001" else requireArguments().getString("extra_drone_id") ?: ""
        val extraSortieId: Long =
            if (arguments == null) 1283L else requireArguments().getLong("extra_sortie_id", -1L)
        val extraStartTime: Long =
            if (arguments == null) 1711959555385L else requireArguments().getLong("extra_sortie_start", 0L)

        // 当架次id不存在时
        if (TextUtils.isEmpty(extraDroneId) || extraSortieId == -1L) {
            val message = getString(R.string.sortie_error)
            // Returning right after popBack keeps the observers and the view model from starting
            // with an invalid id.
            showMessage(message)
            popBack()
            return
        }

        this.binding!!.itemName.text = getString(R.string.object_name,"L")

        this.binding!!.headerDesc.text = getString(R.string.flight_height) + "(m)"

        this.binding!!.optionalLayout.setOnClickListener(this)
        this.binding!!.leftLayout.setOnClickListener(this)

        observe(viewModel.gpsLive, FlightDetailObserver(this, 0))
        observe(viewModel.flightStatusLive, DetailObserver(this, extraSortieId, extraDroneId, 1))
        observe(viewModel.pointsLive, FlightDetailObserver(this, 1))
        observe(viewModel.errorLive, FlightDetailObserver(this, 2))

        // The ids are set before start() so that start works on this sortie.
        viewModel.droneSerial = extraDroneId
        viewModel.sortieId = extraSortieId
        viewModel.startTime = extraStartTime
        viewModel.start()
    }

    fun updateFlightPath() {
        this.pointsToAnimate.clear()

        // With no points, nothing is drawn and the replay queue stays empty.
        if (points.size > 0) {

            // The bar's maximum equals the point count and its progress restarts at 0, one step
            // per point.
            this.binding!!.horizontalPull.max = points.size
            this.binding!!.horizontalPull.progress = 0

            val gps0 = points[0]

            val labelTag = drawDroneCanvas
            labelTag.dronePosition = LatLng2(gps0.lat,gps0.lng)
            labelTag.headingOffset = gps0.heading
            labelTag.arrowLevel = 3
            labelTag.invalidate()

            if (this.segments.isNotEmpty()) {
                val fill = ColorUtils.getColor(requireContext(),R.color.green_10_solid_primary)
                val lineColor = ColorUtils.getColor(requireContext(),R.color.cyan_500_index_color)
                // i makes each polyline key unique. Enabled segments are drawn in the cyan line
                // colour and the rest in the green fill colour, at width 8.
                var i = 0
                segments.forEach {
                    MapOverlayManager.addPolylineDefaultWidth(
                        drawCanvas,
                        MathUtils.indexKey(i,"fly"),
                        it.items,
                        if (it.enabled) lineColor else fill,
                        8f,
                        8
                    )
                    i++
                }
            }

            this.pointsToAnimate.addAll(this.points)
            this.segs.clear()
        }
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.optionalLayout -> {
                // Only the first tap launches the replay coroutine. Later taps only set paused,
                // and both branches show the same icon.
                if (!running) {
                    val binding = binding!!
                    binding.optionalLayout.setImageResource(R.drawable.icon_suspend)
                    paused = false
                    running = true
                    launchCoroutine(ActionCoroutine(27,null,this))
                } else {
                    val binding = binding!!
                    binding.optionalLayout.setImageResource(R.drawable.icon_suspend)
                    paused = true
                }
            }
            R.id.leftLayout -> {
                // Cycles 0→1→2→3→0.
                zoomStep = (zoomStep + 1) % maxZoomSteps
                // The power is truncated to an int before dividing. Step 2 gives 1.0f / 4 = 0.25.
                zoomFactor = 1.0f / 2.0.pow(zoomStep).toInt()
                val binding = binding!!
                // Repeats 'X' 1/zoomFactor times: "X" at step 0 and "XXXX" at step 2.
                binding.leftLayout.text = CharRepeater.repeatChar(StringBuilder(), (1.0 / zoomFactor).toInt(), 'X')
            }
        }
    }

}
