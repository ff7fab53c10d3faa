/*
 * Lists drone devices in a paged, pull-to-refresh list built on SimpleRefreshRecyclerFragment.
 * onViewCreated passes the nested recycler, empty view and refresh layout to the base class's
 * setup methods. The base class gets the view model from newViewModel and the adapter from
 * createAdapter. onDataLoaded receives a DroneDevice and invokes OverlayActionLambda with the
 * drone id under "extra_drone_id", the same key DeviceInfoFragment reads. showDroneCount writes a
 * total into the points view.
 */
package com.ixdenix.ags.ui.workManagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ixdenix.ags.R
import com.ixdenix.ags.fragment.SimpleRefreshRecyclerFragment
import com.ixdenix.ags.model.DroneDevice
import layouts.AgrLayoutHolderBinding
import app.settings.ViewTypeAdapter
import app.map.OverlayActionLambda
import ags.liveData.DispatchingObserver
import app.breakpoint.PumpUtils
import v4.BlockAdapter
import app.blocks.PagedViewModel
import app.sortie.ui.BlockShareCoroutine
import app.sortie.ui.DeviceViewHolder

class DeviceManageFragment : SimpleRefreshRecyclerFragment<DroneDevice, DeviceViewHolder>(),
    View.OnClickListener {

    private var binding: AgrLayoutHolderBinding? = null

    private val viewModel: BlockShareCoroutine by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val b = AgrLayoutHolderBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    /**
     * Clears the binding in onDestroyView, so it never refers to a view that has been destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list, empty view and refresh layout all come from the nested map binding, not from
        // the root layout.
        val recyclerView = binding!!.map.recyclerView
        setupList(recyclerView, binding!!.map.emptyView, 1)
        setupRefreshLayout(binding!!.map.refreshLayout)
        binding!!.state.setOnClickListener(this)
        PumpUtils.setAreaUnitText(binding!!.points)

        observeData(viewModel.liveData, DispatchingObserver(23, this))
    }

    /** The number of drones the loaded page counts, shown in the header. */
    fun showDroneCount(total: Int) {
        // The safe calls drop a count that arrives after the view is gone; while the view exists,
        // a total of 12 shows as "12".
        binding?.points?.text = total.toString()
    }

    /**
     * Returns the instance from the viewModels() delegate, so the base class and this fragment
     * work on one view model.
     */
    override fun newViewModel(): PagedViewModel<*> = viewModel

    override fun createAdapter(): BlockAdapter {
        return ViewTypeAdapter(this, 7)
    }

    /**
     * Only a view with id back reacts, by finishing the hosting activity; clicks from any other id
     * do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> {
                requireActivity().finish()
            }
        }
    }

    override fun onDataLoaded(item: DroneDevice) {
        // moves on with the clicked drone's id as argument
        OverlayActionLambda(this, 2131361883, arrayOf<Any?>("extra_drone_id", item.droneId), 1).invoke()
    }
}
