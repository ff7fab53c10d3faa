/*
 * Base for device info pages that show rows in a vertical list inside a calibration layout.
 * onCreateView inflates the binding. onViewCreated then creates the adapter, attaches it and asks
 * the subclass for its rows through getDeviceItems, so that method runs while binding is set.
 * updateItem redraws one row after a subclass changes it in place.
 */
package com.ixdenix.ags.ui.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch2.CalibrationBinding
import app.ui.events.BaseFragment
import app.settings.ViewTypeAdapter

abstract class DeviceInfoFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses in subclasses depend on
     * that.
     */
    protected var binding: CalibrationBinding? = null

    protected lateinit var deviceAdapter: ViewTypeAdapter

    abstract fun getDeviceItems(): List<*>

    abstract fun onItemSelected(position: Int)

    abstract fun onItemAction(position: Int)

    fun updateItem(position: Int) {
        deviceAdapter.notifyItemChanged(position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = CalibrationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deviceAdapter = ViewTypeAdapter(this, 3)
        binding!!.items.run {
            // With no item animator, a row redrawn through updateItem changes without animation.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext())
            adapter = deviceAdapter
            deviceAdapter.setItems(getDeviceItems())
        }
    }
}
