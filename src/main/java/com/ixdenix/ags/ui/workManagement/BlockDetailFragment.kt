/*
 * Shows one block's latest plan. When the view is created the map overlays are reset, and the plan
 * is fetched on a background dispatcher and then bound to the text views and map canvas on the
 * main thread. The screen's arguments supply the block id and whether the block is local, which
 * hides sharing. The stored plan gates the share and action-menu clicks, and refreshBlock and
 * onConfirmed bind it again. Both the binding and the coroutines follow the view's lifecycle, so
 * the binding!! reads must not run after onDestroyView.
 */
package com.ixdenix.ags.ui.workManagement

import account.DroneApiRepository
import account.ServiceCallCoroutine
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.BindingHolder
import app.breakpoint.PumpUtils
import com.ixdenix.ags.R
import com.ixdenix.ags.fragment.MapBaseFragment
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.BlockPlan
import app.adapter.CommonHelpers
import app.map2.ViewUtils
import app.drone.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import app.map.MapOverlayManager
import reflection.MathUtils
import app.model.ActionPopup
import app.popup.PopupConfig
import app.sortie.ui.BlockDetailAction
import app.sortie.ui.BlockDetailActionLambda
import kotlin.coroutines.CoroutineContext

class BlockDetailFragment : MapBaseFragment(), View.OnClickListener {

    /**
     * Holds the views found in onCreateView. It is null before that and after onDestroyView, and
     * every binding!! below throws in those windows.
     */
    private var binding: BindingHolder? = null
    /**
     * Null only when the fragment has no arguments; when arguments exist, Bundle.getLong returns 0
     * for a missing key.
     */
    var blockId: Long? = null
    var isLocal: Boolean = false
    /**
     * Latest plan from loadBlockPlan. It keeps its old value when a reload returns an empty list,
     * and while it is null the share and menu clicks do nothing.
     */
    var plan: BlockPlan? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_block_detail, container, false)
        // missingId always holds the id of the lookup in progress, so when a lookup returns null
        // the exception names exactly that view.
        var missingId = R.id.area_text
        val areaText = ViewBindings.findChildViewById<TextView>(view, R.id.area_text)
        if (areaText != null) {
            missingId = R.id.time_text
            val timeText = ViewBindings.findChildViewById<TextView>(view, R.id.time_text)
            if (timeText != null) {
                missingId = R.id.menu_layout
                val menuLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.menu_layout)
                if (menuLayout != null) {
                    missingId = R.id.menu_button
                    val menuButton = ViewBindings.findChildViewById<ImageView>(view, R.id.menu_button)
                    if (menuButton != null) {
                        missingId = R.id.name_text
                        val nameText = ViewBindings.findChildViewById<TextView>(view, R.id.name_text)
                        if (nameText != null) {
                            missingId = R.id.region_text
                            val regionText = ViewBindings.findChildViewById<TextView>(view, R.id.region_text)
                            if (regionText != null) {
                                missingId = R.id.region_title
                                // region_title is only checked to exist; it is not kept in the
                                // binding.
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.region_title) != null) {
                                    missingId = R.id.share_layout
                                    val shareLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.share_layout)
                                    if (shareLayout != null) {
                                        missingId = R.id.back_view
                                        val backButton = ViewBindings.findChildViewById<ImageView>(view, R.id.back_view)
                                        if (backButton != null) {
                                            binding = BindingHolder(
                                                view as LinearLayout,
                                                areaText,
                                                timeText,
                                                menuLayout,
                                                menuButton,
                                                nameText,
                                                regionText,
                                                shareLayout,
                                                backButton
                                            )
                                            return view
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold on to the destroyed view tree.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as BaseActivity).dismissLoading()

        // Clears overlays left on the map canvas so the boundary drawn by bindPlan is not mixed
        // with earlier ones.
        drawCanvas.clearOverlays()

        // Removes the drone position and its labels, because this screen shows a stored block and
        // not a live position.
        drawDroneCanvas.apply {
            dronePosition = null
            invalidate()
        }
        drawDroneCanvas.let {
            it.labels.clear()
            it.invalidate()
        }

        val bindingNonNull = binding!!
        bindingNonNull.backButton.setOnClickListener(this)

        val arguments = getArguments()
        blockId = arguments?.getLong("blockId")
        // The elvis covers null arguments; when arguments exist but lack the "isLocal" key, the
        // default false applies.
        isLocal = arguments?.getBoolean("isLocal", false) ?: false

        // Loading runs off the main thread; loadBlockPlan switches to Dispatchers.Main itself
        // before it touches views.
        launchOn(Dispatchers.Default) { loadBlockPlan(this@BlockDetailFragment, blockId) }

        binding!!.menuLayout.setOnClickListener(this)
        binding!!.shareLayout.setOnClickListener(this)
        binding!!.menuButton.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        val bindingNonNull = binding!!
        if (view == bindingNonNull.backButton) {
            popBack()
            return
        }

        if (view == bindingNonNull.menuLayout) {
            val context = requireContext()
            val popupConfig = PopupConfig()

            // Later assignments override these. The popup ends up with the delete title, the
            // confirmation message, cancelable false and a cancel button.
            popupConfig.title = ""
            popupConfig.cancelable = true
            popupConfig.showCancel = true
            popupConfig.buttonBackground = R.drawable.edge_frame_2
            popupConfig.buttonTextColor = R.color.blue_1092D5

            popupConfig.showDivider = true

            popupConfig.title = getString(R.string.delete)
            popupConfig.message = getString(R.string.block_delete_confirmation)

            popupConfig.cancelable = false
            popupConfig.showCancel = true
            // BlockDetailAction with code 2 runs when the user confirms.
            popupConfig.confirmCallback = BlockDetailAction(this, 2)

            CommonHelpers.launchTask(context, popupConfig)
            return
        }

        if (view == bindingNonNull.shareLayout) {
            // Sharing needs a loaded plan; until loadBlockPlan stores one, this click does
            // nothing.
            val blockPlan = this.plan ?: return
            val activity = requireActivity() as BaseActivity
            // The id is sent as a String because BlockShareActivity reads it with getStringExtra
            // under the same key.
            val arguments1 = arrayOf<Any?>("blockId", blockPlan.blockId.toString())

            val intent = Intent(activity, BlockShareActivity::class.java)
            BaseActivity.putExtraPairs(intent, arguments1)
            activity.startActivity(intent)
            return
        }

        if (view == bindingNonNull.menuButton) {
            // The action menu also needs a loaded plan.
            if (this.plan == null) return

            val actionPopup = ActionPopup(requireContext())

            actionPopup.setContentView(R.layout.popup_track_action)
            // The positive and neutral actions also receive the popup, with codes 0 and 1; the
            // negative action uses BlockDetailAction with code 3.
            actionPopup.onPositiveClick = BlockDetailActionLambda(this, actionPopup, 0)
            actionPopup.onNeutralClick = BlockDetailActionLambda(this, actionPopup, 1)
            actionPopup.onNegativeClick = BlockDetailAction(this, 3)
            actionPopup.show()
        }
    }

    /**
     * Suspends the caller until block has finished on the given context, so loadBlockPlan resumes
     * only after the views are bound.
     */
    suspend fun runInScope(context: CoroutineContext, block: () -> Unit) {
        withContext(context) { block() }
    }

    /** Starts block on the given dispatcher in the view's lifecycle scope. */
    fun launchOn(context: CoroutineContext, block: suspend () -> Unit) {
        // Because the scope belongs to viewLifecycleOwner, a pending load is cancelled together
        // with the view.
        viewLifecycleOwner.lifecycleScope.launch(context) { block() }
    }

    /** Starts block in the view's lifecycle scope on the main thread. */
    fun launchInScope(block: suspend () -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch { block() }
    }

    /** Loads the block's plan again, as when the screen opens. */
    fun refreshBlock() {
        // Re-fetches with the current blockId. A plan already shown stays on screen if the new
        // request returns no plans.
        launchOn(Dispatchers.Default) { loadBlockPlan(this@BlockDetailFragment, blockId) }
    }

    /**
     * Writes to views, so it must run on the main thread. context is the fragment whose isLocal
     * flag and canvas are used, and the callers pass this fragment. A null plan leaves the screen
     * unchanged.
     */
    fun bindPlan(context: BlockDetailFragment, plan: BlockPlan?) {
        if (plan == null) {
            return
        }

        val bindingNonNull = binding!!
        // Local blocks cannot be shared, so their share entry is hidden.
        bindingNonNull.shareLayout.visibility = if (context.isLocal) View.GONE else View.VISIBLE
        bindingNonNull.nameText.text = plan.blockName
        bindingNonNull.areaText.text = ViewUtils.formatFloat(plan.area, 2)
        // A null or empty region name falls back to the unselected-region text.
        bindingNonNull.regionText.text = (if (plan.regionName.isNullOrEmpty()) {
            context.getString(R.string.region_unselected)
        } else {
            plan.regionName
        })
        val formatDate = ViewUtils.formatDate(plan.createTime, "yyyy-MM-dd")
        bindingNonNull.timeText.text = formatDate

        val boundary = plan.boundary
        if (!boundary.isNullOrEmpty()) {
            // Each point list is drawn separately. The first list is the block outline, and for
            // non-track blocks every further list becomes a barrier.
            val navPoints = PumpUtils.toPointLists(boundary)
            // Track blocks get a polyline under the "track" key; all other blocks get a route line
            // under the "block" key plus barriers.
            if (plan.blockType == Block.TYPE_TRACK) {
                context.drawCanvas.addDefaultPolyline("track", navPoints[0])
            } else {
                MapOverlayManager.addRouteLine(context.drawCanvas, "block", navPoints[0], true)
                val startIndex = 1
                val lastIndex = navPoints.size

                // Barriers start at index 1 because index 0 is the outline. For example, with
                // three lists, barriers 1 and 2 are added, each named from its index through
                // indexedName.
                for (i in startIndex until lastIndex) {
                    val id = MathUtils.indexedName(i, "barrier")
                    context.drawCanvas.addBarrier(id, navPoints[i], true)
                }
            }

            context.drawCanvas.removeAllOverlays()
        }
    }

    /**
     * Fetches the plans of one block and keeps the first one. If the request reports an error, the
     * error is shown and nothing is bound.
     */
    suspend fun loadBlockPlan(fragment: BlockDetailFragment, id: Long?) {
        if (id == null) {
            return
        }

        // The request window ends now and starts 604,800,000 ms earlier (7 × 24 × 60 × 60 × 1000).
        val endTime = System.currentTimeMillis()

        // plans of the last seven days
        val initPage = ServiceCallCoroutine(
            arrayOf<Long>(id),
            endTime - 7L * 24 * 60 * 60 * 1000,
            endTime,
            null,
            2
        )

        // The pair's first element is the plan list and its second an error message; a non-null
        // message means the list is ignored.
        val pair = DroneApiRepository.requestWithNetworkCheck(true, initPage)
        val value = pair.first as List<BlockPlan>?
        val second = pair.second as String?
        if (second != null) {
            fragment.showError(second)
            return
        }

        // The first plan in the list is kept; an empty or null list leaves the previously stored
        // plan in place.
        if (!value.isNullOrEmpty()) {
            val firstValue = value[0]
            fragment.plan = firstValue
        }

        val blockPlan = fragment.plan
        if (blockPlan != null) {
            // Switches to the main thread for the view updates. If neither this load nor an
            // earlier one produced a plan, nothing is bound.
            runInScope(Dispatchers.Main) { bindPlan(fragment, fragment.plan) }
        }
    }

    /** After the block was renamed (its plan already holds the new name): shows the plan again. */
    fun onConfirmed() {
        bindPlan(this, plan)
    }
}
