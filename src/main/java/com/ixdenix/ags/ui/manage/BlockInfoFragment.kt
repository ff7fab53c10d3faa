/*
 * Shows one block, loaded by the id in the fragment arguments, and turns clicks on its views into
 * actions on that block. onCreateView checks each needed child and builds a CircularSliderBinding.
 * onViewCreated hides the map views and six rows, registers this fragment as click listener on
 * nine views, clears the map overlays and drone position, then sets viewModel.lastUpdated,
 * observes viewModel.liveData and starts loadBlock. onClick reads the current block from liveData
 * and, once one is present, toggles a detail section, sends items to the canvas, opens a confirm
 * or input popup, or passes the id or the block as JSON through OverlayActionLambda.
 */
package com.ixdenix.ags.ui.manage

import blocks.BlockDisplayMode
import app.block3.BlocksViewModel
import app.block3.loadBlock
import app.ags.task.ActionCoroutine
import app.ui.binding.CircularSliderBinding
import app.block.ChoiceBinding
import app.block3.BlockInfoAction
import app.adapter.CommonHelpers
import app.drone.MainMapActivity
import app.map.OverlayActionLambda
import app.popup.InputPopup
import app.popup.PopupConfig
import app.popup.TextWithHint
import app.dispatch.DispatchLambda
import ags.liveData.DispatchingObserver
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import com.ixdenix.ags.R
import com.ixdenix.ags.fragment.MapVideoBaseFragment
import com.ixdenix.ags.model.Block

class BlockInfoFragment : MapVideoBaseFragment(), View.OnClickListener {
    var binding: CircularSliderBinding? = null
    /**
     * Kept on the fragment, so it starts at NORMAL for each new instance; the iconSuper branch
     * flips it and derives visibility and icon from it.
     */
    var displayMode = BlockDisplayMode.NORMAL
    /**
     * Handed to canvasHost as the path points when iconWhile is clicked.
     */
    val items = ArrayList<Any>()
    /**
     * Assigned in onViewCreated, scoped to this fragment through ViewModelProvider(this), and read
     * by every click.
     */
    lateinit var viewModel: BlocksViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?
    ): View {
        val view = inflater.inflate(2131558492, container, false)

        // Looks up a required child view, failing with the id's resource name when it is missing
        fun <T : View> findRequired(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val textView1 = findRequired<TextView>(2131362007)
        val textView2 = findRequired<TextView>(2131362014)
        val textView3 = findRequired<TextView>(2131362016)
        val textView4 = findRequired<TextView>(2131362020)
        val linearLayout = findRequired<LinearLayout>(2131362031)
        val scrollView = findRequired<NestedScrollView>(2131362032)
        val textView5 = findRequired<TextView>(2131362239)
        val textView6 = findRequired<TextView>(2131362252)
        val textView7 = findRequired<TextView>(2131362265)
        val textView8 = findRequired<TextView>(2131362366)
        val textView9 = findRequired<TextView>(2131362367)
        val imageView1 = findRequired<ImageView>(2131362423)
        val imageView2 = findRequired<ImageView>(2131362432)
        val divider1 = findRequired<View>(2131362536)
        val divider2 = findRequired<View>(2131362537)
        val divider3 = findRequired<View>(2131362538)
        val divider4 = findRequired<View>(2131362539)
        val imageView3 = findRequired<ImageView>(2131362560)
        // Checked for presence only; this FrameLayout is not kept in the binding.
        findRequired<FrameLayout>(2131362586)
        val textView10 = findRequired<TextView>(2131362645)
        val textView11 = findRequired<TextView>(2131362854)
        val textView12 = findRequired<TextView>(2131363046)
        val root = view as RelativeLayout
        binding = CircularSliderBinding(
            root,
            textView1, textView2, textView3, textView4, linearLayout,
            scrollView, textView5, textView6, textView7, textView8,
            textView9, imageView1, imageView2, divider1, divider2,
            divider3, divider4, imageView3, textView10, textView11,
            textView12
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as MainMapActivity).hideMapViews()

        // Bundle.getLong returns 0 for a missing key, and the elvis covers missing arguments, so
        // both cases use id 0.
        val blockId = arguments?.getLong("blockId") ?: 0L

        binding!!.run {
            (viewThrows as TextView).visibility = View.GONE
            viewPackage.visibility = View.GONE
            labelReturn.visibility = View.GONE
            viewPrivate.visibility = View.GONE
            labelPublic.visibility = View.GONE
            viewContinue.visibility = View.GONE
            labelFinal.setOnClickListener(this@BlockInfoFragment)
            iconSuper.setOnClickListener(this@BlockInfoFragment)
            iconWhile.setOnClickListener(this@BlockInfoFragment)
            labelReturn.setOnClickListener(this@BlockInfoFragment)
            (viewExtends as TextView).setOnClickListener(this@BlockInfoFragment)
            (viewThrows as TextView).setOnClickListener(this@BlockInfoFragment)
            labelPublic.setOnClickListener(this@BlockInfoFragment)
            labelNative.setOnClickListener(this@BlockInfoFragment)
            iconThrow.setOnClickListener(this@BlockInfoFragment)
        }

        // Clearing overlays, dropping the drone position, invalidating and clearing labels leaves
        // the canvas without earlier markers while this screen shows.
        canvasHost.clearOverlays()
        droneCanvasSource.run {
            dronePosition = null
            invalidate()
        }
        droneCanvasSource.clearLabels()

        viewModel = ViewModelProvider(this).get(BlocksViewModel::class.java)
        // Set before liveData is observed and before loadBlock is started with this viewModel.
        viewModel.lastUpdated = blockId

        mapLiveData(viewModel.liveData, DispatchingObserver(11, this))
        Log.d("jdoe", "start: ${viewModel.lastUpdated}")
        viewModel.loadBlock(ActionCoroutine(15, null, viewModel))
    }

    override fun onClick(v: View?) {
        // While liveData holds no block, every click, including the display toggle that never uses
        // the block, shows the toast and does nothing else.
        val block = viewModel.liveData.value as Block?
        if (block == null) {
            showToast(2132018234)
            return
        }

        // Views are matched by reference in this order, and only the first matching branch runs.
        if (v == binding!!.iconSuper) {
            // These whens have no else branch, so they compile only because NORMAL and FULL are
            // the only cases; a new mode must be handled in all three.
            displayMode = when (displayMode) {
                BlockDisplayMode.NORMAL -> BlockDisplayMode.FULL
                BlockDisplayMode.FULL -> BlockDisplayMode.NORMAL
            }

            when (displayMode) {
                BlockDisplayMode.FULL -> {
                    (binding!!.frameFinally as NestedScrollView).visibility = View.VISIBLE
                    binding!!.rowCatch.visibility = View.VISIBLE
                }
                BlockDisplayMode.NORMAL -> {
                    (binding!!.frameFinally as NestedScrollView).visibility = View.GONE
                    binding!!.rowCatch.visibility = View.GONE
                }
            }

            // Example: in NORMAL, a click switches to FULL, shows frameFinally and rowCatch and
            // sets the FULL icon; a second click reverses all three.
            binding!!.iconSuper.setImageResource(
                when (displayMode) {
                    BlockDisplayMode.NORMAL -> 2131231138
                    BlockDisplayMode.FULL -> 2131231137
                }
            )

        } else if (v == binding!!.iconWhile) {
            canvasHost.setPathPoints(items)

        } else if (v == binding!!.labelReturn) {
            val context = requireContext()
            val config = PopupConfig().apply {
                title = getString(2132018968)
                message = getString(2132018969)
                // BlockInfoAction is given to the popup as its confirm callback, so it is tied to
                // confirming the popup rather than to this click.
                confirmCallback = BlockInfoAction(this@BlockInfoFragment, 1)
            }
            CommonHelpers.showPopup(context, config)

        } else if (v == binding!!.viewExtends as TextView) {
            // The id is sent as a string under blockId, taken from viewModel.lastUpdated rather
            // than from the loaded block.
            OverlayActionLambda(
                this,
                R.id.viewEdit,
                arrayOf<Any>("blockId", viewModel.lastUpdated.toString()),
                1
            ).invoke()

        } else if (v == binding!!.viewThrows as TextView) {
            // Sends the whole loaded block, serialized by Gson at click time, together with mode
            // set to edit.
            OverlayActionLambda(
                this,
                2131361869,
                arrayOf<Any>(
                    "block",
                    Gson().toJson(block),
                    "mode",
                    "edit",
                ),
                1
            ).invoke()

        } else if (v == binding!!.labelPublic) {
            // Like the edit branch, but sends only the block JSON.
            OverlayActionLambda(
                this,
                R.id.ShareFragment,
                arrayOf<Any>("block", Gson().toJson(block)),
                1
            ).invoke()

        } else if (v == binding!!.labelNative) {
            // Reads liveData again; the null check at the top of onClick has already returned when
            // the value was null.
            val block = viewModel.liveData.value!! as Block
            val context = requireContext()
            val config = ChoiceBinding(11)
            config.title = getString(2132017304)
            // The cast is unchecked; the single option added shows the current block name as both
            // text and hint.
            @Suppress("UNCHECKED_CAST")
            (config.options as ArrayList<TextWithHint>).add(
                TextWithHint(
                    text = block.blockName,
                    hint = block.blockName,
                )
            )
            // DispatchLambda receives the block as it was when this click arrived.
            config.callback = DispatchLambda(block, 12, this)
            InputPopup(context, config).show()
        } else if (v == binding!!.iconThrow) {
            runDefaultAction()
        }
    }
}
