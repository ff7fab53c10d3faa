/*
 * Shows a paged, refreshable list of sorties with a count header, and opens a task screen when a
 * sortie is chosen. The view model's result LiveData feeds resolveResult, which replaces the
 * adapter's items and passes the total to onListChanged. The binding exists only from createView
 * until onDestroyView. createAdapter needs that binding, and resolveResult and onClick need the
 * adapter that createAdapter stores.
 */
package com.ixdenix.ags.ui.mine

import v4.BlockAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.blocks.PagedViewModel
import app.breakpoint.PumpUtils
import com.ixdenix.ags.R
import com.ixdenix.ags.databinding.FragmentSortiesBinding
import com.ixdenix.ags.fragment.SimpleRefreshRecyclerFragment
import com.ixdenix.ags.model.SortieItem
import mine.SortiesViewModel
import app.sortie.SortieAdapter
import app.sortie.SortieViewHolder

class MySortiesFragment : SimpleRefreshRecyclerFragment<SortieItem, SortieViewHolder>(), View.OnClickListener {
    /**
     * A reload just runs loadData again, so this class does no extra reset before it.
     */
    override fun reloadData() {
        loadData()
    }

    /**
     * Only set between createView and onDestroyView, so every binding!! outside that span throws.
     */
    private var binding: FragmentSortiesBinding? = null
    private val viewModel by viewModels<SortiesViewModel>()
    /**
     * Assigned only in createAdapter, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sortieAdapter: SortieAdapter

    /**
     * Reads the header views from binding, so createView must already have run.
     */
    override fun createAdapter(): BlockAdapter {
        val adapter = SortieAdapter()
        sortieAdapter = adapter
        adapter.setHeaderViews(
            binding!!.header.selectAll,
            binding!!.header.unselectAll,
            binding!!.header.selectedNum,
            binding!!.header.share
        )
        return sortieAdapter
    }

    override fun onListChanged(size: Int) {
        super.onListChanged(size)
        // For example, a total of 12 shows the title_selected_num string formatted with 12.
        binding!!.selectedNum.text = getString(R.string.title_selected_num, size)
    }

    override fun newViewModel(): PagedViewModel<SortieItem> {
        return viewModel
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_sorties, container, false)
        val binding = FragmentSortiesBinding.bind(view).apply {
            this@MySortiesFragment.binding = this
        }
        binding.back.setOnClickListener(this)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList(
            binding!!.inner.list,
            binding!!.inner.emptyImage,
            2
        )
        setupRefreshLayout(binding!!.inner.refresh)
        // Starts the count at 0 so the header has text before the first result arrives.
        binding!!.selectedNum.text = getString(R.string.title_selected_num, 0)
        PumpUtils.setAreaUnitText(binding!!.switchable.thirdText)

        observe(viewModel.resultLiveData, ::resolveResult)
    }

    /**
     * A loaded page, (server total, every sortie loaded so far): the list shows the sorties and
     * onListChanged gets the total.
     */
    private fun resolveResult(result: Any?) {
        // The result must be a Pair with an Int first and a List second, or the casts below throw
        // ClassCastException.
        val (total, sorties) = result as Pair<*, *>
        sortieAdapter.items = sorties as List<*>
        onListChanged(total as Int)
    }

    /**
     * Passes the chosen sortie's drone id, sortie id and creation time to the task destination,
     * the creation time going in as the sortie start.
     */
    override fun onDataLoaded(item: SortieItem) {
        startAction(
            R.id.taskFragment,
            "extra_drone_id", item.droneId,
            "extra_sortie_id", item.sortieId,
            "extra_sortie_start", item.createTime
        )
    }

    /**
     * createView registers this listener only on back. The two select branches change the
     * adapter's selection and then call refresh.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> requireActivity().finish()
            R.id.selectAll -> {
                sortieAdapter.selectAll()
                sortieAdapter.refresh()
            }
            R.id.unselectAll -> {
                sortieAdapter.unselectAll()
                sortieAdapter.refresh()
            }
        }
    }

}
