package com.ixdenix.ags.fragment

import app.drone.MainMapActivity
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.blocks.AppState
import com.ixdenix.ags.R
import app.ui.events.BaseFragment
import app.action.SheetAnimationHelper
import app.map.MapOverlayManager
import app.drone2.RouteView
import app.config.AppConfig
import app.config.AppConfig2
import app.callbacks.ClickListener
import app.ui.binding.LayoutBinding

abstract class MapVideoBaseFragment : BaseFragment() {
    lateinit var mCanvas: MapOverlayManager
    lateinit var mDroneCanvas: RouteView
    lateinit var expandBox: ViewGroup
    lateinit var arrowView: ImageView
    @JvmField
    var expanded: Boolean = true
    lateinit var config: AppConfig2
    lateinit var mapHelper: AppConfig

    /**
     * Draws a single marker keyed "break_point"; adding again under the same key is what
     * setBreakMode later removes.
     */
    fun showBreakPoint(latitude: Double, longitude: Double) {
        drawCanvas
            .addMarker(
                "break_point",
                latitude,
                longitude,
                "Br",
                0x7FFFFF00,
                0,
                -0.6f
            )
    }

    fun clearBoxStatus() {
        val mainMapActivity = requireActivity() as MainMapActivity
        mainMapActivity.restoreTrackLines()
    }

    fun setBoxEnabled(
        v: Boolean
    ) {
        val mainMapActivity = requireActivity() as MainMapActivity
        val boxStatusBinding = mainMapActivity.boxStatusBinding
        val helper = boxStatusBinding.helper as LayoutBinding
        (helper.containerView as View).isEnabled = v
        (helper.deviceNameText as View).isEnabled = v
        (helper.infoIcon as View).isEnabled = v
    }

    /**
     * Flips the stored state first, so visibility and arrow icon always follow the new value.
     */
    fun toggleExpand() {
        expanded = !expanded
        expandBox.visibility = if (expanded) View.VISIBLE else View.GONE
        arrowView.setImageResource(if (expanded) R.drawable.arrow_up else R.drawable.arrow_down)
    }

    /**
     * Each mode keeps only its own manual marker: 0 keeps "manual_break", 1 keeps "manual_break1",
     * 2 keeps "manual_break2". Any mode clears "break_point"; other values clear only that.
     */
    fun setBreakMode(breakMode: Int) {
        if (breakMode == 0) {
            applyManualBreak1()
            applyManualBreak2()
        }
        if (breakMode == 1) {
            applyManualBreak()
            applyManualBreak2()
        }
        if (breakMode == 2) {
            applyManualBreak()
            applyManualBreak1()
        }
        drawCanvas.removePoint("break_point")
    }

    fun applyManualBreak() {
        drawCanvas.removePoint("manual_break")
    }

    fun applyManualBreak1() {
        drawCanvas.removePoint("manual_break1")
    }

    fun applyManualBreak2() {
        drawCanvas.removePoint("manual_break2")
    }

    /**
     * Must be called before toggleExpand, which relies on these lateinit views.
     */
    fun bindExpandBox(
        box: ViewGroup,
        arrow: ImageView
    ) {
        expandBox = box
        arrowView = arrow
        arrow.setOnClickListener(ClickListener(6, this))
    }

    val drawCanvas: MapOverlayManager
        get() = (requireActivity() as MainMapActivity).canvas

    val drawCanvas1: RouteView
        get() = (requireActivity() as MainMapActivity).droneCanvas

    /** The map overlay cached in onViewCreated; subclasses draw route lines and labels on it. */
    val canvas: MapOverlayManager
        @JvmName("canvasValue") get() = mCanvas

    /** The same overlay as [canvas], under the name the work screens use for drawing polylines. */
    val canvasHost: MapOverlayManager
        @JvmName("canvasHostValue") get() = mCanvas

    /** The drone overlay view cached in onViewCreated. */
    val droneCanvas: RouteView
        @JvmName("droneCanvasValue") get() = mDroneCanvas

    /** The activity's current drone overlay view, read afresh on each access. */
    val droneCanvasSource: RouteView
        @JvmName("droneCanvasSourceValue") get() = drawCanvas1

    // The screens reach the same overlays through these call forms too.
    fun canvasHost(): MapOverlayManager = mCanvas
    fun getCanvasHost(): MapOverlayManager = mCanvas
    fun getCanvas(): MapOverlayManager = mCanvas
    fun getDroneCanvas(): RouteView = mDroneCanvas
    fun getDroneCanvasSource(): RouteView = drawCanvas1

    /**
     * The map under the names the work screens use for its camera (setPoints fits it to points)
     * and its follow state (reset, setAutoCenter).
     */
    fun getMapCamera(): MapOverlayManager = mCanvas
    fun getMapController(): MapOverlayManager = mCanvas

    /** The drone overlay view, which shows the centre marker while the map centre is the location. */
    fun mapHost(): RouteView = mDroneCanvas

    /**
     * Runs a suspending task in the view's lifecycle scope, off the main thread, so it is
     * cancelled when the view is destroyed. A failure is logged, not thrown.
     */
    fun launchTask(task: suspend () -> Any?) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                task()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.e(javaClass.simpleName, "task failed", e)
            }
        }
    }

    /**
     * If a task is active when the fragment is destroyed, it is stopped, resumed and sent command
     * 0x21 with argument 0.
     */
    override fun onDestroy() {
        super.onDestroy()
        val task = AppState.getCurrentDroneState()
        if (task != null) {
            task.stopTask()
            task.resumeTask()
            val sender = task.commandSender
            sender.sendBytes(sender.commandBuilder.buildCommandPacket(0x21, 0))
        }
    }

    /**
     * The host must be a MainMapActivity; these casts throw otherwise.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCanvas = drawCanvas
        mDroneCanvas = drawCanvas1
        config = AppConfig2(requireContext())
        mapHelper = AppConfig(requireContext())
        // Publishes the break option to the activity each time the view is created.
        val state = SheetAnimationHelper(
            4,
            getHtmlText2(R.string.text_config_can_break),
            true, null
        )
        (requireActivity() as MainMapActivity).canBreak = state
    }
}
