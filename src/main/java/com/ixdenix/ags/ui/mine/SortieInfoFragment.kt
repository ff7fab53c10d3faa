/*
 * Shows one sortie's flight track on a map and replays it. onViewCreated checks the drone and
 * sortie arguments, passes them to BlockViewModel and starts loading. The loaded track lands in
 * dronePoints, and drawRoute then resets the progress bar, places the drone icon on the first
 * point, draws the marker lines and refills the playback queue. The first play tap starts a
 * coroutine that takes points from drawnPoints and moves the icon until the queue is empty, and
 * later taps only flip paused. The zoom button sets the delay between steps, and the more button
 * switches between a full-map layout and the normal one.
 */
package com.ixdenix.ags.ui.mine

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.ui.binding.FormBinding
import com.ixdenix.ags.R
import com.ixdenix.ags.fragment.MapBaseFragment
import app.geo.LatLng2 as LatLng
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import app.map.MapOverlayManager.Companion.addPolylineDefaultWidth
import app.log2.BlockViewModel
import app.log2.autoLoad
import screens.DisplayMode
import app.log2.ListResult
import app.sortie.ui.LocusPoint
import java.util.LinkedList
import kotlin.math.pow

class SortieInfoFragment : MapBaseFragment(), View.OnClickListener {

    var binding: FormBinding? = null

    private val viewModel: BlockViewModel by viewModels()

    /**
     * dronePoints holds the full track. drawnPoints is the queue of points still to be played, and
     * only drawRoute refills it. playedPoints are the points playback has passed, in order; the
     * last one times the step to the next.
     */
    val dronePoints = ArrayList<LocusPoint>()
    val drawnPoints = LinkedList<LocusPoint>()
    val playedPoints = ArrayList<LocusPoint>()
    private val pendingLines = LinkedList<Any>()
    var paused = false
    var initialized = false

    /**
     * zoomIndex runs from 0 to zoomCount - 1, and zoomScale is 1 / 2^zoomIndex, which scales the
     * 200 ms step delay.
     */
    private val zoomCount = 4
    private var zoomIndex = 0
    var zoomScale = 1f

    private var items: List<Any>? = null
    private val markers: ArrayList<ListResult> = ArrayList()

    private var downX = 0f
    private var downY = 0f

    private var displayMode = DisplayMode.NORMAL
    /**
     * Both rectangles are recorded on the first more tap and reused for every later toggle, so
     * they keep the layout as it was at that first tap.
     */
    private var frameBounds: Rect? = null
    private var panelBounds: Rect? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_sortie_info, container, false)
        val bind = FormBinding.bindSortieInfo(view)
        binding = bind
        bindClickListener(this, bind.backButton)
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val droneId = requireArguments().getString("extra_drone_id").orEmpty()
        val sortieId = requireArguments().getLong("extra_sortie_id", -1)
        val endTime = requireArguments().getLong("extra_sortie_start", 0L)
        // An empty drone id or a sortie id of -1 shows an error and leaves the screen before any
        // observer is registered or any load starts.
        if (TextUtils.isEmpty(droneId) || sortieId == -1L) {
            val msg = getString(R.string.data_error)
            showMessage(msg)
            runDefaultAction()
            return
        }

        binding!!.tvTitle.setText(R.string.sortie_track_data)
        binding!!.playButton.setOnClickListener(this)
        binding!!.pauseButton.setOnClickListener(this)
        binding!!.moreButton.setOnClickListener(this)
        binding!!.zoomButton.setOnClickListener(this)

        observeData(viewModel.dataLiveData) { result ->
            items = result as List<Any>?
        }

        // A null track only shows a message, and the previous track and queue stay as they were.
        observeData(viewModel.loadingLiveData) { data ->
            if (data == null) {
                showMessage(getString(R.string.SORTIE_CCCC_10013))
                return@observeData
            }
            dronePoints.clear()
            dronePoints.addAll(data as List<LocusPoint>)
            drawRoute()
        }

        // Markers are only stored here and reach the map the next time drawRoute runs, so lines
        // are drawn only if this data arrives before the track.
        observeData(viewModel.lineLiveData) { lines ->
            markers.clear()
            markers.addAll(lines as List<ListResult>)
        }

        observeData(viewModel.statusLiveData) {
        }

        viewModel.title = droneId
        viewModel.startTime = sortieId
        viewModel.endTime = endTime
        viewModel.autoLoad()
    }

    fun drawRoute() {
        // The queue is emptied first, so an empty track leaves nothing to play, and a loop that is
        // already running ends at its next check.
        drawnPoints.clear()

        if (dronePoints.size <= 0) return
        // Progress counts consumed points, so a 50-point track gives a range of 0..50.
        binding!!.progressBar.max = dronePoints.size
        binding!!.progressBar.progress = 0
        mDroneCanvas.setDronePosition(
            LatLng(
                dronePoints[0].lat,
                dronePoints[0].lng
            )
        )
        mDroneCanvas.headingOffset = dronePoints[0].heading
        mDroneCanvas.arrowLevel = 3
        mDroneCanvas.invalidate()
        if (markers.isNotEmpty()) {
            val selectedColor = ContextCompat.getColor(requireContext(), R.color.yellow)
            val unselectedColor = ContextCompat.getColor(requireContext(), R.color.color_D3D3D3)
            // Each marker gets its own polyline id by index ("fly0", "fly1", ...). A marker with
            // hasMore is drawn grey and every other marker yellow.
            markers.forEachIndexed { index, it ->
                val color = if (it.hasMore) unselectedColor else selectedColor
                addPolylineDefaultWidth(
                    getCanvas(),
                    "fly" + index,
                    it.items,
                    color,
                    8f,
                    8
                )
            }
        }
        // The queue is refilled last, so playback starts at the first point, where the icon was
        // just placed.
        drawnPoints.addAll(dronePoints)
        pendingLines.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.playButton -> {
                // initialized is true while a playback loop is running. A tap then pauses or resumes
                // it, and while paused the loop polls every 100 ms without consuming points.
                if (!initialized) {
                    binding!!.playButton.setImageResource(R.drawable.ic_pause)
                    paused = false
                    initialized = true
                    // The loop runs in the view's lifecycle scope and is cancelled together with
                    // the view.
                    viewLifecycleOwner.lifecycleScope.launch {
                        while (drawnPoints.isNotEmpty()) {
                            if (paused) {
                                delay(100)
                                continue
                            }
                            val point = drawnPoints.removeFirst()
                            mDroneCanvas.setDronePosition(LatLng(point.lat, point.lng))
                            mDroneCanvas.headingOffset = point.heading
                            mDroneCanvas.invalidate()
                            // Progress is the number of points removed so far: with 50 points and
                            // 20 left, it reads 30. The ?. skips the update if binding is already
                            // null.
                            binding?.let { it.progressBar.progress = dronePoints.size - drawnPoints.size }
                            // Each step waits 200 ms times zoomScale, which gives 200, 100, 50 or
                            // 25 ms at 1X, 2X, 4X or 8X.
                            delay((200 * zoomScale).toLong())
                        }
                        // This is cleared only when the queue runs dry, so the next play tap
                        // starts a new loop instead of toggling pause.
                        initialized = false
                    }
                } else {
                    paused = !paused
                    binding!!.playButton.setImageResource(if (paused) R.drawable.bg_pause_selector else R.drawable.ic_pause)
                }
            }
            R.id.moreButton -> {
                displayMode = if (displayMode === DisplayMode.FULL) {
                    DisplayMode.NORMAL
                } else {
                    DisplayMode.FULL
                }
                // These are captured only while still null, which means only on the first tap.
                if (frameBounds == null) {
                    frameBounds = Rect(
                        binding!!.mapFrame.left,
                        binding!!.mapFrame.top,
                        binding!!.mapFrame.right,
                        binding!!.mapFrame.bottom
                    )
                }
                if (panelBounds == null) {
                    panelBounds = Rect(
                        binding!!.contentLayout.left,
                        binding!!.contentLayout.top,
                        binding!!.contentLayout.right,
                        binding!!.contentLayout.bottom
                    )
                }
                when (displayMode) {
                    DisplayMode.FULL -> {
                        binding!!.sidePanel.visibility = View.GONE
                        binding!!.infoScroll.visibility = View.GONE

                        // In FULL mode the map frame takes the recorded width and height of
                        // contentLayout, so the map covers the whole panel's area.
                        panelBounds?.let {
                            val w = it.width()
                            val h = it.height()
                            binding!!.mapFrame.layoutParams =
                                LinearLayout.LayoutParams(w, h)
                        }
                    }
                    DisplayMode.NORMAL -> {
                        binding!!.sidePanel.visibility = View.VISIBLE
                        binding!!.infoScroll.visibility = View.VISIBLE

                        // NORMAL restores the map frame's recorded width and lets its height fill
                        // the parent.
                        frameBounds?.let {
                            val w = it.width()
                            binding!!.mapFrame.layoutParams =
                                LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT)
                        }
                    }
                }
                val iconRes = when (displayMode) {
                    DisplayMode.FULL -> R.drawable.cammy_panel_hide
                    DisplayMode.NORMAL -> R.drawable.cammy_panel_show
                }
                binding!!.moreButton.setImageResource(iconRes)
            }

            R.id.zoomButton -> {
                // cycles the multiplier shown as 1X, 2X, 4X, 8X
                zoomIndex = (zoomIndex + 1) % zoomCount
                // For example, zoomIndex 2 gives 2^2 = 4, so zoomScale is 0.25 and the label reads
                // 1 / 0.25 = 4X. After index 3 the index wraps back to 0.
                zoomScale = 1.0f / (2.0.pow(zoomIndex.toDouble())).toInt()
                binding!!.zoomButton.text = "${(1.0 / zoomScale).toInt()}X"
            }
        }
    }
}
