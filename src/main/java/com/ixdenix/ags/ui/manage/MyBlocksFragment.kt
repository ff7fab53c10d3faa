package com.ixdenix.ags.ui.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import app.block3.BlockListAdapter
import app.block3.BlockPageLoader
import app.block3.BlockSelection
import app.block3.BlockViewHolder
import app.blocks.PagedViewModel
import app.calibration.EditorActionListener
import app.ui.binding.CalibrationBinding
import app.ui.binding.ComposeRouteBinding
import com.ixdenix.ags.R
import com.ixdenix.ags.fragment.SimpleRefreshRecyclerFragment
import v4.BlockAdapter

/**
 * The user's blocks as a two-column refresh list with a search field. The search text and the
 * chosen block type are kept in the view model (errorMessage and type) and sent with every page
 * request; in select mode the rows show check boxes.
 */
class MyBlocksFragment : SimpleRefreshRecyclerFragment<BlockSelection, BlockViewHolder>(), View.OnClickListener {

    var binding: ComposeRouteBinding? = null
    val viewModel: BlockPageLoader by viewModels()

    /** True while the rows show their check boxes; read by the adapter on every bind. */
    var selectMode = false

    override fun createAdapter(): BlockAdapter {
        return BlockListAdapter(this)
    }

    override fun newViewModel(): PagedViewModel<*> {
        return viewModel
    }

    /**
     * Required views are checked in order and the exception names the first one missing; the list
     * is the included layout_refresh_list, bound with its own binding.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_my_blocks, container, false)
        var missingId = R.id.back_view
        val backView = ViewBindings.findChildViewById<ImageView>(view, R.id.back_view)
        if (backView != null) {
            missingId = R.id.search_input
            val searchInput = ViewBindings.findChildViewById<EditText>(view, R.id.search_input)
            if (searchInput != null) {
                missingId = R.id.content
                val content = ViewBindings.findChildViewById<View>(view, R.id.content)
                if (content != null) {
                    val list = CalibrationBinding.bind(content)
                    binding = ComposeRouteBinding(
                        view as LinearLayout, null, null, list, backView, null, null, searchInput, null, null
                    )
                    return view
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bindingNonNull = binding!!
        val list = bindingNonNull.bindingImport as CalibrationBinding
        list.recycler.itemAnimator = null
        // Span count 2: two blocks a row.
        setupList(list.recycler, list.addButton, 2)
        setupRefreshLayout(list.refreshLayout)
        // The search key stores the text in the view model and reloads (EditorActionListener 3).
        (bindingNonNull.bindingNative as EditText).setOnEditorActionListener(EditorActionListener(this, 3))
        bindingNonNull.iconConst.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (view != null && view.id == R.id.back_view) {
            popBack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
