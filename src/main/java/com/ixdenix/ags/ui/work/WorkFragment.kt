package com.ixdenix.ags.ui.work

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBindings
import app.blocks.ActiveIdSet
import app.blocks.AppState
import app.blocks.DroneController
import app.blocks.ui.WorkBoxListener
import app.breakpoint.StatusTracker
import app.blocks.ui.WorkFragmentObserver
import app.blocks.ui.WorkPlanCallback
import app.blocks.ui.WorkPlanLoader
import app.blocks.ui.WorkResetAction
import app.core.BkInfo
import app.geo.LatLng2
import app.map.ResultListener
import app.marker.MarkerItem
import app.model.Triple
import app.popup.PopupConfig
import app.popup.TextPopup
import app.ui.binding.MultiLayoutBinding
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.LatLngPanel
import com.ixdenix.ags.ui.widget.ManualBreakPanel
import com.ixdenix.ags.ui.widget.ParamWorkLayout
import com.galbedex.rcsdk.common.button.ButtonAction
import com.galbedex.rcsdk.common.button.ButtonConfig
import com.galbedex.rcsdk.common.button.ButtonHelper
import com.galbedex.rcsdk.common.button.HandleButtonMode
import razerdp.basepopup.BasePopupWindow

/**
 * The work screen: flies the loaded plan, follows the drone along its track and offers the manual
 * break points the drone reports.
 */
class WorkFragment : WorkBaseFragment(), ResultListener {

    lateinit var binding: MultiLayoutBinding

    /**
     * The break points offered after work stops (mode 1: the route's markers): fed the attitude
     * reports' mode and air flag, it works them out around the work track and posts them (forState).
     */
    val trackAdapter = StatusTracker(1)

    /** The track of the work plan, as markers. */
    var workTrack: List<MarkerItem> = ArrayList()

    /** The manual break points last reported, in the order the break panel numbers them. */
    val cachedItems = ArrayList<BkInfo>()

    /** Menu entries: position, title and icon resource. */
    val menuItems = ArrayList<Triple>()

    /** The popup asking to start work; null when none is up. */
    var workDialog: BasePopupWindow? = null

    var isSmartReplanTrackFinish = false

    /** True between onResume and onPause. */
    var resumed = false

    /** The flag byte of the drone's last data message. */
    val liveData = MutableLiveData<Int>()

    lateinit var customButtonHelper: ButtonHelper

    /** Data listener on the drone controller; it hands the flag byte to [liveData]. */
    val workMode = WorkPlanCallback(this, 5)

    /**
     * Listener on the drone controller's messages: the outcome of its command queue (true once
     * every queued command was acknowledged) goes to [WorkFragmentObserver] kind 2, which lets the
     * work menu be used.
     */
    val stateListener: (Any?) -> Unit = { event ->
        if (event is Boolean) WorkFragmentObserver(this, 2).onChanged(event)
    }

    /** The drone ids active on this screen, as the location screens keep them. */
    private val activeIds = viewModels<ActiveIdSet>()

    fun getRouteViewModel2(): Lazy<ActiveIdSet> = activeIds

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.fragment_work, container, false)
        binding = MultiLayoutBinding(
            root as ConstraintLayout,
            ViewBindings.findChildViewById<TextView>(root, R.id.work_title)!!,
            ViewBindings.findChildViewById<LinearLayout>(root, R.id.work_container)!!,
            ViewBindings.findChildViewById<LinearLayout>(root, R.id.work_title_panel)!!,
            ViewBindings.findChildViewById<ParamWorkLayout>(root, R.id.work_param_layout)!!,
            ViewBindings.findChildViewById<LinearLayout>(root, R.id.work_third_panel)!!,
            ViewBindings.findChildViewById<LinearLayout>(root, R.id.work_fourth_panel)!!,
            ViewBindings.findChildViewById<LinearLayout>(root, R.id.work_icon_panel)!!,
            ViewBindings.findChildViewById<LinearLayout>(root, R.id.work_extra_panel)!!,
            ViewBindings.findChildViewById<TextView>(root, R.id.work_label)!!,
            ViewBindings.findChildViewById<TextView>(root, R.id.work_value)!!,
            ViewBindings.findChildViewById<ImageView>(root, R.id.work_expand)!!,
            ViewBindings.findChildViewById<LatLngPanel>(root, R.id.work_lat_lng_panel)!!,
            ViewBindings.findChildViewById<ManualBreakPanel>(root, R.id.work_manual_break)!!
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindExpandBox(binding.secondPanel as ViewGroup, binding.payload as ImageView)
        // A tap on a break point of the panel resumes work from it.
        (binding.radarView as ManualBreakPanel).setListener(WorkBoxListener(this, 0))
        observe(routeViewModel.routeLiveData, WorkFragmentObserver(this, 1))
        observe(AppState.imuLiveData, WorkFragmentObserver(this, 3))
        observe(trackAdapter.forState, WorkFragmentObserver(this, 8))
        // The break point the drone reports (message 14): marked, and the point the work resumes from.
        observe(DroneController.sprayState, WorkFragmentObserver(this, 6))
        launchTask { WorkPlanLoader(this).load() }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // As on the work-parameter screen, the take-off key is set up again on every resume.
        customButtonHelper = ButtonHelper()
        if (config.takeOffKeyChannel == 0) return
        customButtonHelper.start()
        customButtonHelper.setConfig(
            mutableListOf(ButtonConfig(config.takeOffKeyChannel, ButtonAction.CUSTOM_0, HandleButtonMode.CHANGE)),
            WorkBoxListener(this, 0)
        )
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        customButtonHelper.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        canvasHost.shapes.remove(this)
    }

    /** A map tap closes the point panel and shows the work parameters again. */
    override fun onResult(result: LatLng2) {
        clearBoxStatus()
        setPanelsVisible(false)
    }

    /** Enables or disables the work action (the start/continue text of the work panel). */
    fun setActionEnabled(enabled: Boolean) {
        binding.valueText.isEnabled = enabled
    }

    /** Leaving the work was confirmed (the activity's back confirmation): the screen goes back. */
    fun prepareWorkState() {
        popBack()
    }

    /**
     * Shows the lat-lng panel and hides the work parameters while a point is edited, or the
     * reverse, as the work-parameter screen does.
     */
    fun setPanelsVisible(visible: Boolean) {
        binding.sidePanel.visibility = if (visible) View.VISIBLE else View.GONE
        binding.secondPanel.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    /** Asks whether to start work now; confirming loads the plan and takes off. */
    fun showTrackDialog() {
        val config = PopupConfig().apply {
            title = getString(R.string.msg_confirm)
            message = getString(R.string.start_btn)
            confirmCallback = WorkResetAction(this@WorkFragment, 9)
        }
        workDialog = TextPopup(requireContext(), config).also { it.show() }
    }
}
