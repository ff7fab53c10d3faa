/*
 * Shows the details of one drone, whose id is read from the "extra_drone_id" argument.
 * onViewCreated disables the extra panel and sets the area unit text. It then fills the view
 * model's query and, for users without ALL or SBGL authority, its startTime, before calling
 * refresh. After that it attaches one DeviceInfoObserver, indexed 0 to 3, to each of four state
 * streams, and wires two click listeners.
 */
package com.ixdenix.ags.ui.workManagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import bindings.AgrMultiLayoutBinding
import app.ui.events.BaseFragment
import session.UserSession as MainRepository
import app.breakpoint.PumpUtils
import app.blocks.PlanViewModel2
import app.sortie.ui.DeviceInfoClickListener
import app.sortie.ui.DeviceInfoObserver

class DeviceInfoFragment : BaseFragment() {

    var binding: AgrMultiLayoutBinding? = null

    val viewModel: PlanViewModel2 by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val b = AgrMultiLayoutBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.extraPanel.isEnabled = false
        PumpUtils.setAreaUnitText(binding!!.thirdPanel)
        // requireArguments throws if the fragment has no arguments bundle, while a missing id only
        // becomes an empty query.
        val droneId = requireArguments().getString("extra_drone_id")
        viewModel.query = droneId ?: ""

        // When there is no current user the auth is empty, so that user takes the restricted
        // branch below and startTime gets a null userId.
        val userAuth = MainRepository.currentUser?.userAuth ?: ""

        // The comparison is exact and case-sensitive, so "all" or "Sbgl" counts as restricted and
        // sets startTime.
        if (!userAuth.equals("ALL", ignoreCase = false)
            && !userAuth.equals("SBGL", ignoreCase = false)
        ) {
            viewModel.startTime = MainRepository.currentUser?.userId
        }

        viewModel.refresh()

        observeData(viewModel.errorState, DeviceInfoObserver(this, 0))
        observeData(viewModel.loadedState, DeviceInfoObserver(this, 1))
        observeData(viewModel.pendingState, DeviceInfoObserver(this, 2))
        observeData(viewModel.lastState, DeviceInfoObserver(this, 3))

        binding!!.iconImage.setOnClickListener(DeviceInfoClickListener(this, 0))
        binding!!.payload.setOnClickListener(DeviceInfoClickListener(this, 1))
    }
}
