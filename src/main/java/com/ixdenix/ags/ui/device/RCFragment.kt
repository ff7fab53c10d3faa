/*
 * Remote controller page built on DeviceInfoFragment. It shows a generate-log button and two rows,
 * the hardware model and the log directory, and keeps the first row's state column in step with
 * rtkState. The base onViewCreated calls getDeviceItems before this class registers its rtkState
 * observer, so the rows exist when updates start. items outlives the view and is filled only once.
 */
package com.ixdenix.ags.ui.device

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.batch.ReadyCallback
import app.batch.PairingChecker
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.callbacks.ClickListener
import com.ixdenix.ags.R
import app.device.VersionInfo
import app.device2.DeviceModel
import ags.liveData.DispatchingObserver
import com.galbedex.rcsdk.log.Logger

class RCFragment : DeviceInfoFragment() {

    private val items = mutableListOf<VersionInfo>()

    /**
     * Cancelled in onDestroyView if one has been set.
     */
    var session:PairingChecker? = null
    private val mHandler = Handler(Looper.getMainLooper())

    override fun getDeviceItems(): List<VersionInfo> {
        binding!!.run {
            store.visibility = View.VISIBLE
            extra.text = getString(R.string.device__rc)
            store.text = getString(R.string.device__generate_log)
            store.setOnClickListener(
                ClickListener(15, this@RCFragment)
            )

            // Logger is set up before the log directory is requested, because the second row shows
            // that path.
            Logger.setup(requireContext())

            val logPath = Logger.getLogDir(requireContext())
            // A recreated view reuses the existing rows, so only the button and header are set up
            // again.
            if (this@RCFragment.items.isEmpty()) {
                var value = getString(R.string.device__device_state)
                var extend : String
                var showIcon: Boolean

                extend = getString(R.string.device_hardware_version, DeviceModel.getModel())
                this@RCFragment.items.add(
                    VersionInfo(
                        extend, value, value, value, false, false
                    )
                )
                extend = getString(R.string.device_log_path)
                // Only the log path row can show the icon, depending on whether PumpUtils reports
                // that an app update is needed.
                showIcon = PumpUtils.isAppUpdateNeeded(requireContext())
                this@RCFragment.items.add(
                    VersionInfo(
                        extend, value, value, logPath!!, showIcon, false
                    )
                )


            }
            return this@RCFragment.items
        }
    }

    override fun onItemSelected(position: Int) {

    }

    override fun onItemAction(position: Int) {
        // Only the second row, the log path, reacts; it submits a ReadyCallback with code 1.
        if (position == 1) {
            submitTask(
                ReadyCallback(1),
                null
            )
        }
    }

    /**
     * The RTK state the link reports (rtkState): the first row's state column shows its status;
     * without a report it shows the device state label again.
     */
    fun showRtkState(info: app.core.RtkInfo?) {
        // Nothing is updated until getDeviceItems has built the rows.
        if (items.isEmpty()) return
        // A null report puts back the device state label the row was created with; otherwise the
        // text is the status_rtk label, a space, then the report's status.
        items[0].downloadUrl = if (info == null) getString(R.string.device__device_state)
        else getString(R.string.status_rtk) + " " + info.status
        updateItem(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The base class clears binding first, then any pairing session is cancelled.
        session?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(AppState.rtkState, DispatchingObserver(10, this))
    }

}
