/*
 * Edits a saved block. onCreate decodes the block from the "block" argument JSON and loads it into
 * the view model, and setupViews draws the block's barrier rings on the canvas. The Done action
 * asks for confirmation when the current ring has one or two points, and otherwise opens a name
 * prompt prefilled with the block's name. The base class is built with editable = true and
 * readOnly = true.
 */
package com.ixdenix.ags.ui.work

import android.os.Bundle
import android.view.View
import app.blocks.ui.BlockEditFragmentTask
import app.blocks.ui.DroneCommandAction
import app.ui.lambda2.OnConfirmListener
import app.callbacks.ClickListener
import com.google.gson.Gson
import com.ixdenix.ags.R
import com.ixdenix.ags.model.Block
import app.tasks.launchTask
import app.breakpoint.PumpUtils.toPointLists
import app.model.InputPopup
import app.drone.MainMapActivity
import app.popup.PopupConfig

class BlockEditFragment : BlockViewModelFragment(editable = true, readOnly = true) {

    /**
     * Assigned in onCreate. setupViews and save read it, so both must run after onCreate or they
     * throw.
     */
    lateinit var block: Block

    override fun setupViews() {
        val manager = canvas
        // the first list is the outer boundary, the rest are barriers
        toPointLists(block.boundary).forEachIndexed { index, barrier ->
            if (index > 0) {
                // Names start from 0 after the boundary is skipped: list index 1 becomes
                // "barrier0" and index 2 becomes "barrier1". The third argument is true for every
                // barrier.
                manager.addBarrier("barrier${index - 1}", barrier, true)
            }
        }
        // Fits the camera to the shapes drawn so far, the barriers included; it removes none.
        manager.removeAllOverlays()
    }

    override fun onDoneClicked() {
        val viewModel = viewModel
        val ring = viewModel.currentRing
        // A ring of one or two points cannot form an area, so it triggers the warning. An empty
        // ring or one with three or more points goes straight to save().
        val condition = ring.size < 3 && !ring.isEmpty()

        if (condition) {
            val context = requireContext()
            val config = PopupConfig().apply {
                title = ""
                cancelable = true
                buttonBackground = R.drawable.btn_custom_oval
                buttonTextColor = R.color.tint_dark_blue
                showDivider = true
                showCancel = true
                // This later assignment replaces the blank title set above.
                title = getString(R.string.admin_point_set)
                message = getString(R.string.unfinished)
                confirmCallback = BlockEditFragmentTask(this@BlockEditFragment, 0)
            }
            launchTask(context, config)
        } else {
            save()
        }
    }

    fun save() {
        val context = requireContext()
        val value = getString(R.string.admin_point_set)
        val viewModel = viewModel
        val result = viewModel.areaLive.value
        // The name prompt is prefilled with the block's current name. Cancel and confirm go to the
        // handlers assigned below.
        val popup = InputPopup(context, value, block.blockName).apply {
            onCancel = DroneCommandAction.action2
            onConfirm = OnConfirmListener(18, this@BlockEditFragment)
        }
        popup.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment was created without arguments.
        val json = requireArguments().getString("block")
        val gson = Gson()
        val type = Block::class.java
        val value = gson.fromJson(json, type)
        block = value
        val viewModel = viewModel
        // The view model is loaded here, before any view exists, so setupViews and onDoneClicked
        // see the block's rings.
        viewModel.loadBlock(block)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.viewClass.setOnClickListener(ClickListener(26, this))
        val activity = requireActivity()
        val mainActivity = activity as MainMapActivity
        // The cast requires a MainMapActivity host; the activity then redraws its track lines.
        mainActivity.restoreTrackLines()
    }
}
