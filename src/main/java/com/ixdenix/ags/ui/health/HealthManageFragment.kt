/*
 * Shows a four-column grid of eight fixed HealthManage entries and updates single cells in place.
 * onCreateView inflates the layout, checks that each needed child exists and wraps the root,
 * recycler, two line views and a text view in a DatabaseHandle. onViewCreated fills the list once,
 * attaches a ViewTypeAdapter with a GridLayoutManager, and maps AppState.signalE and
 * AppState.signalR to two DeviceObserver instances. updateDevice edits one entry of the devices
 * list and asks the adapter to redraw just that position, so it relies on onViewCreated having run
 * first.
 */
package com.ixdenix.ags.ui.health

import app.settings.ViewTypeAdapter
import app.ui.events.BaseFragment
import app.ui.events.ItemClickHandler2
import app.block.DatabaseHandle
import observer.DeviceObserver
import app.blocks.AppState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBindings
import com.ixdenix.ags.model.HealthManage
import com.ixdenix.api.widget.ClickableRecyclerView

class HealthManageFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so any binding!! use outside that window
     * throws a NullPointerException.
     */
    var binding: DatabaseHandle? = null
    /**
     * Belongs to the fragment rather than its view, so entries and their changed fields survive
     * the view being destroyed and rebuilt.
     */
    val devices = ArrayList<HealthManage>()
    /**
     * Assigned in onViewCreated; calling updateDevice before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceAdapter: ViewTypeAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(2131558510, container, false)

        // Looks up a required child view, failing with the id's resource name when it is missing
        fun <T : View> findRequired(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val recyclerView = findRequired<ClickableRecyclerView>(2131362074)
        // Lookups whose results are dropped still make view creation fail at once, with the view's
        // resource name, if the layout lacks that child.
        findRequired<ImageView>(2131362220)
        val line1 = findRequired<View>(2131363052)
        val line2 = findRequired<View>(2131363053)
        findRequired<TextView>(2131363168)
        findRequired<TextView>(2131363174)
        findRequired<TextView>(2131363193)
        val textView = findRequired<TextView>(2131363300)
        val root = view as ConstraintLayout
        binding = DatabaseHandle(root, recyclerView, line1, line2, textView, 5)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The isEmpty guard fills the list once per fragment instance; without it, each view
        // recreation would append another eight entries and the grid would show duplicates.
        if (devices.isEmpty()) {
            devices.add(
                HealthManage(
                    0,
                    getString(2132017782),
                    2131231061,
                    false,
                    5,
                    0,
                    "w1",
                    "d1"
                )
            )

            devices.add(
                HealthManage(
                    1,
                    getString(2132017784),
                    2131231064,
                    false,
                    5,
                    0,
                    "w2",
                    "d2"
                )
            )

            devices.add(
                HealthManage(
                    2,
                    getString(2132017785),
                    2131231342,
                    false,
                    5,
                    0,
                    "w3",
                    "d3"
                )
            )
            devices.add(
                HealthManage(
                    3,
                    getString(2132017780),
                    2131231063,
                    false,
                    5,
                    0,
                    "w4",
                    "d4"
                )
            )
            devices.add(
                HealthManage(
                    4,
                    getString(2132017783),
                    2131231062,
                    false,
                    5,
                    0,
                    "w1",
                    "d4"
                )
            )
            devices.add(
                HealthManage(
                    5,
                    getString(2132017538),
                    2131231067,
                    false,
                    5,
                    0,
                    "w1",
                    "d1"
                )
            )
            // Entry 6 is the only one built with true and 4 in these two slots; the other seven
            // use false and 5.
            devices.add(
                HealthManage(
                    6,
                    getString(2132017529),
                    2131231065,
                    true,
                    4,
                    0,
                    "w1",
                    "d1"
                )
            )
            devices.add(
                HealthManage(
                    7,
                    getString(2132017514),
                    2131231059,
                    false,
                    5,
                    0,
                    "w1",
                    "d1"
                )
            )
        }

        // A new adapter is created on every onViewCreated, replacing any earlier one.
        deviceAdapter = ViewTypeAdapter(this, 4)

        (binding!!.contentView as ClickableRecyclerView).run {
            // With no item animator, notifyItemChanged redraws a cell without a change animation.
            itemAnimator = null
            // Four columns, so the eight entries fill two rows of four.
            layoutManager = GridLayoutManager(requireContext(), 4)
            adapter = deviceAdapter
            deviceAdapter.submitList(devices)

            mapLiveData(AppState.signalE, DeviceObserver(this@HealthManageFragment, 0))
            setOnItemClickListener(ItemClickHandler2(3, this@HealthManageFragment))
            mapLiveData(AppState.signalR, DeviceObserver(this@HealthManageFragment, 1))
        }
    }

    // Marks the device as connected and keeps the lowest warning level seen
    fun updateDevice(position: Int, status: Int) {
        // Example: an entry at warnType 5 given status 3 drops to 3, and a later status 4 leaves
        // it at 3, since only smaller values are stored. A position outside 0..7 throws
        // IndexOutOfBoundsException.
        devices[position].connected = true
        if (status < devices[position].warnType) {
            devices[position].warnType = status
        }
        // Notifies only this position, so the other cells are not rebound.
        deviceAdapter.notifyItemChanged(position)
    }

}
