/*
 * Manual work screen. When the view is created, it sets the global work mode to 1, clears the
 * canvas overlays and resets the map, links the parameter panel to the host activity, wires the
 * two buttons and subscribes to drone data and status. The controller is refreshed at the end of
 * setup and again on each resume.
 */
package com.ixdenix.ags.ui.work

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.settings.ClickAction
import app.ui.binding.ManualWorkBinding
import app.drone.MainMapActivity as MapVideoBaseActivity
import app.blocks.ui.SwitchLambda
import ags.liveData.DispatchingObserver
import app.blocks.ActiveIdSet
import app.blocks.AppState

class ManualFragment : WorkBaseFragment() {
    val viewModel: ActiveIdSet by viewModels()
    var binding: ManualWorkBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = ManualWorkBinding.inflate(inflater, container, false)
        this.binding = binding
        bindExpandBox(binding.paramLayout, binding.expandIcon)
        return this.binding!!.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
    override fun onResume() {
        super.onResume()
        AppState.controller()?.refresh()
    }
    override fun onPause() {
        super.onPause()
        // Every active id in the view model is deactivated whenever the screen leaves the
        // foreground.
        viewModel.deactivateAll()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppState.workMode = 1
        setBoxEnabled(true)
        canvasHost().resetView()
        canvasHost().clearOverlays()
        mapHost().reset()
        binding!!.let {
            // The cast requires the host to be MapVideoBaseActivity; any other host throws
            // ClassCastException here.
            it.paramLayout.setActivity(requireActivity() as MapVideoBaseActivity)
        }
        observe(AppState.droneData, DispatchingObserver(20, this))
        observe(AppState.droneStatus, SwitchLambda(1))
        binding!!.primaryButton.setOnClickListener(ClickAction(4))
        binding!!.secondaryButton.setOnClickListener(ClickAction(5))
        AppState.controller()?.refresh()

    }
}
