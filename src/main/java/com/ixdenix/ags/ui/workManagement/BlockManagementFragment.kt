/*
 * Lists block plans in a two-column grid with pull-to-refresh, built on
 * SimpleRefreshRecyclerFragment, which gets its adapter and paging view model through
 * createAdapter and newViewModel. Two filter buttons start at "all". One opens a time-range popup
 * seeded with the view model's start and end times, the other opens a dialog, and both report back
 * through BlockManagementLambda. Choosing a plan sends its id toward R.id.detailFragment under the
 * "blockId" key, the key BlockDetailFragment reads. The view model outlives the view, so its load
 * is cancelled in onDestroy rather than in onDestroyView.
 */
package com.ixdenix.ags.ui.workManagement

import app.block3.BlockListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBindings
import app.block.ChoiceButtonBinding
import app.block.DatabaseHandle
import app.blocks.PagedViewModel
import app.ui.binding.CalibrationBinding
import com.ixdenix.ags.R
import com.ixdenix.ags.fragment.SimpleRefreshRecyclerFragment
import com.ixdenix.ags.model.BlockPlan
import density.DensityUtil
import app.map2.ViewUtils
import app.drone.BaseActivity
import app.map.OverlayActionLambda
import app.sortie.ui.BlockManagementLambda
import app.sortie.ui.BlockPageLoader
import app.sortie.ui.BlockPlanViewHolder
import tools.ToastUtils
import v4.BlockAdapter
import v4.ItemSpacingDecoration

class BlockManagementFragment : SimpleRefreshRecyclerFragment<BlockPlan, BlockPlanViewHolder>(), View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding!! reads in the handlers assume
     * a live view.
     */
    var binding: DatabaseHandle? = null
    /**
     * Scoped to this fragment, so it survives view recreation; it is created on first access
     * through getViewModel.
     */
    private val viewModelLazy: Lazy<BlockPageLoader> = viewModels()

    fun getViewModel(): BlockPageLoader {
        return viewModelLazy.value
    }

    override fun createAdapter(): BlockAdapter {
        return BlockListAdapter(this)
    }

    /**
     * The base class pages through this same instance, so the list and the filter popups share its
     * start and end times.
     */
    override fun newViewModel(): PagedViewModel<*> {
        return getViewModel()
    }

    override fun onDataLoaded(item: BlockPlan) {
        // The pair "blockId" with the chosen plan's id goes along with R.id.detailFragment, and
        // the action runs at once.
        OverlayActionLambda(this, R.id.detailFragment, arrayOf<Any?>("blockId", item.blockId), 1).invoke()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        val view = layoutInflater.inflate(R.layout.fragment_block_management, null, false)
        // missingId tracks the lookup in progress, so the exception names the first view that was
        // not found.
        var missingId = R.id.top_layout
        val backView = ViewBindings.findChildViewById<View>(view, R.id.top_layout)
        if (backView != null) {
            val toolbar = CalibrationBinding.bind(backView)
            missingId = R.id.back_view
            val block1 = ViewBindings.findChildViewById<ImageView>(view, R.id.back_view)
            if (block1 != null) {
                missingId = R.id.header1
                // header1 is only checked to exist; it is not stored in the binding.
                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.header1) != null) {
                    missingId = R.id.button1
                    val contentBinding = ViewBindings.findChildViewById<View>(view, R.id.button1)
                    if (contentBinding != null) {
                        val choice1 = ChoiceButtonBinding.bind(contentBinding)
                        missingId = R.id.button2
                        val choice2 = ViewBindings.findChildViewById<View>(view, R.id.button2)
                        if (choice2 != null) {
                            val choiceBinding = ChoiceButtonBinding.bind(choice2)
                            binding = DatabaseHandle(view as ConstraintLayout, toolbar, block1, choice1, choiceBinding, 2)
                            return view
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending page request once the fragment itself is gone; recreating only the
        // view keeps the load running.
        getViewModel().cancelLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bindingNonNull = binding!!

        bindingNonNull.backView.setOnClickListener(this)

        // Both filters start with the "all" subtitle until a choice is made.
        bindingNonNull.choice1.title.text = getString(R.string.apply_time)
        bindingNonNull.choice1.subtitle.text = getString(R.string.all)

        bindingNonNull.choice2.title.text = getString(R.string.region)
        bindingNonNull.choice2.subtitle.text = getString(R.string.all)

        // Without an item animator, refreshed pages replace items with no change animations.
        bindingNonNull.content.recycler.itemAnimator = null
        bindingNonNull.content.recycler.layoutManager = GridLayoutManager(requireContext(), 2)

        // Converts 36 dp to pixels for the grid's item spacing.
        val spacing = DensityUtil.toPx(36f)
        bindingNonNull.content.recycler.addItemDecoration(
            ItemSpacingDecoration(0, spacing, 0, 1, 36, true, 2)
        )

        // Passes the add button and a span count of 2, matching the two-column grid above.
        setupList(bindingNonNull.content.recycler, bindingNonNull.content.addButton, 2)
        setupRefreshLayout(bindingNonNull.content.refreshLayout)

        bindingNonNull.choice1.container.setOnClickListener(this)
        bindingNonNull.choice2.container.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        val viewId = view?.id
        val bindingNonNull = binding!!

        // Ids are checked in order: back, time filter, region filter. A null id or any other id is
        // ignored.
        if (viewId == null || viewId != bindingNonNull.backView.id) {
            if (viewId == null || viewId != bindingNonNull.choice1.container.id) {
                if (viewId == null || viewId != bindingNonNull.choice2.container.id) {
                    return
                }

                val context = requireContext()
                // initialises the view model before the dialog opens
                getViewModel()
                ToastUtils.showDialog(
                    context,
                    BlockManagementLambda(this, 1)
                )
            } else {
                // The popup starts from the view model's current range, and its result comes back
                // through BlockManagementLambda with code 0.
                ViewUtils.showPopup(
                    requireContext(),
                    getViewModel().startTime,
                    getViewModel().endTime,
                    BlockManagementLambda(this, 0)
                )
            }
            return
        }

        (requireActivity() as BaseActivity).dismissLoading()
        popBack()
    }
}
