/*
 * Lets the user delete routes of the current plan by tapping markers on the canvas. While its view
 * exists, the fragment is registered in canvasHost().circles as a StringListener, so marker ids
 * arrive in onStringReceived. Each id that parses to an index is highlighted and answered with a
 * confirmation popup whose confirm handler carries that index. Route data is copied into
 * routeItems when the view is created, and later route updates are observed.
 */
package com.ixdenix.ags.ui.work

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.block.ChoiceBinding
import app.ui.events.ItemClickHandler
import app.drone.MainMapActivity as MapVideoBaseActivity
import app.blocks.ui.PlanDeleteClickListener
import ags.liveData.DispatchingObserver
import app.map.ColorDefaults
import app.map.MapOverlayManager
import app.map.StringListener
import app.blocks.AppState
import com.ixdenix.ags.model.Plan
import app.popup.PopupConfig
import app.popup.TextPopup
import task.ConfigLoadTask

class PlanDeleteFragment : WorkBaseFragment(), StringListener {
    var binding: ChoiceBinding? = null
    val routeItems = arrayListOf<Any>()
    /** The plan whose routes are being deleted: the work screens' current plan. */
    val plan: Plan? get() = AppState.currentPlan
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = ChoiceBinding.inflate(inflater, container)
        return binding!!.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Matches the add in onViewCreated, so marker ids stop arriving once the view is gone.
        canvasHost().circles.remove(this)
    }
    override fun onStringReceived(targetId: String) {
        Log.v("devtag", "onMarkerSelect: $targetId")
        val index = MapOverlayManager.parseIndexKey(targetId)
        // Ids that parseIndexKey cannot turn into an index give -1 and are ignored, so no
        // highlight or popup appears for them.
        if (index == -1) return
        canvasHost().addLabel(ColorDefaults.highlightColor, targetId, targetId, true)
        Log.v("devtag", "onMarkerSelect index: $index")
        // The ConfigLoadTask runs 300 ms later on the view's message queue with the same id.
        requireView().postDelayed(ConfigLoadTask(this, 19, targetId), 300)
        val act = requireActivity() as MapVideoBaseActivity
        val config = PopupConfig().apply {
            title = ""
            cancelable = true
            buttonBackground = 2131230911
            buttonTextColor = 2131100480
            showDivider = true
            showCancel = true
            // Replaces the empty title set above with a string resource.
            title = getString(2132018872)
            confirmCallback = ItemClickHandler(index, 4, this@PlanDeleteFragment)
        }
        TextPopup(act, config).show()
        val value = routeViewModel.routeLiveData.value
        Log.v("devtag", "onMarkerSelect routeVm.route.value: ${value?.size}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = routeViewModel.routeLiveData.value
        if (list != null) {
            // Only the list present when the view is created is copied here; later values come
            // through the observer registered below.
            routeItems.addAll(list)
        }
        showMarkers = true
        canvasHost().circles.add(this)
        observe(routeViewModel.routeLiveData, DispatchingObserver(21, this))
        binding!!.primaryText.setOnClickListener(PlanDeleteClickListener(this, 0))
        binding!!.secondaryText.setOnClickListener(PlanDeleteClickListener(this, 1))

    }
}
