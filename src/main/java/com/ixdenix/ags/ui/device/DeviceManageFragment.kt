/*
 * Builds the device management grid: six fixed rows in a three-column layout. It then subscribes
 * to five AppState streams and asks the current drone for two config packets. The items list
 * belongs to the fragment rather than the view, so it outlives a destroyed view. It is filled only
 * the first time, and later views reuse the same ProtocolField objects. The observers and the
 * packet requests are set up again each time a view is created.
 */
package com.ixdenix.ags.ui.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.blocks.AppState
import app.breakpoint.PumpUtils
import com.ixdenix.ags.R
import app.device.DeviceObserver
import app.device.ProtocolField
import app.ui.events.BaseFragment
import app.ui.events.ItemClickHandler2 as ItemClickHandler
import common.AppExecutors
import app.model.BatteryAdapter

class DeviceManageFragment : BaseFragment() {
    /**
     * Holds the inflated layout; it is null before onCreateView and after onDestroyView.
     */
    private var binding: AppExecutors? = null
    lateinit var deviceAdapter: BatteryAdapter
    val items = mutableListOf<ProtocolField>()

    /** The drone type last reported (DroneInfo2 text), read by the PMU version check. */
    var droneType: String? = null

    private var keyword: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = AppExecutors.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this guard, a recreated view would append a second set of six rows to the same
        // list.
        if (items.isEmpty()) {
            val groupTitle = getString(R.string.device__device_state)
            var title = getString(R.string.device__rc)
            // Only the first row's icon flag can be true, and only when PumpUtils reports that an
            // app update is needed; every other row passes false.
            var showIcon = PumpUtils.isAppUpdateNeeded(requireContext())
            // The first ProtocolField argument runs 0 to 5 in the order the rows are added,
            // matching each row's list position.
            items.add(
                ProtocolField(
                    0,
                    title,
                    R.drawable.ic_app_version,
                    groupTitle,
                    showIcon,
                    true
                )
            )

            title = getString(R.string.transmitter)
            showIcon = false
            items.add(
                ProtocolField(
                    1,
                    title,
                    R.drawable.ic_transmitter,
                    groupTitle,
                    showIcon,
                    false
                )
            )

            title = getString(R.string.app_version)
            showIcon = false
            items.add(
                ProtocolField(
                    2,
                    title,
                    R.drawable.ic_battery,
                    groupTitle,
                    showIcon,
                    false
                )
            )

            title = getString(R.string.benb_no_ad_protocol_info)
            showIcon = false
            items.add(
                ProtocolField(
                    3,
                    title,
                    R.drawable.ic_sw_version,
                    groupTitle,
                    showIcon,
                    false
                )
            )

            title = getString(R.string.device__user_data_group)
            showIcon = false
            items.add(
                ProtocolField(
                    4,
                    title,
                    R.drawable.ic_rtk_state,
                    groupTitle,
                    showIcon,
                    false
                )
            )

            title = getString(R.string.device__extend_state)
            showIcon = false
            items.add(
                ProtocolField(
                    5,
                    title,
                    R.drawable.ic_data_state,
                    groupTitle,
                    showIcon,
                    false
                )
            )
        }
        // A new adapter is made for every view, while the rows it receives are the retained items.
        deviceAdapter = BatteryAdapter(2, this)
        binding!!.content.recycler.run {
            itemAnimator = null
            // With three columns, the six rows fill two grid lines.
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = deviceAdapter
            // One ItemClickHandler with code 2 and this fragment receives clicks for every cell.
            setOnItemClickListener(
                ItemClickHandler(
                    2,
                    this@DeviceManageFragment
                )
            )
        }
        deviceAdapter.setItems(items)

        // Each stream gets its own DeviceObserver with a distinct index from 0 to 4.
        observe(AppState.signalE, DeviceObserver(this, 0))

        observe(AppState.deviceState, DeviceObserver(this, 1))
        observe(AppState.rtkState, DeviceObserver(this, 2))
        observe(AppState.versionState, DeviceObserver(this, 3))
        observe(AppState.signalU, DeviceObserver(this, 4))

        // send config packets 0x23 and 0x1a to the current drone
        AppState.getCurrentDroneState()?.let {
            // Runs only when a current drone exists; otherwise no packet is sent. Unlike the rows,
            // this happens on every view creation.
            val sender = it.commandSender
            sender.sendBytes(
                sender.commandBuilder
                    .buildConfigPacket(0x23, 0)
            )
            sender.sendBytes(
                sender.commandBuilder
                    .buildConfigPacket(0x1a, 0)
            )
        }
    }
}
