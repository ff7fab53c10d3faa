/*
 * Routes values from several observed sources into a device list shown by the fragment. The
 * integer index picks which value type is expected and which list entries change. Each branch
 * edits entries of fragment.items and then calls notifyItemChanged on the same positions so the
 * adapter redraws them. The drone type stored by the fallback branch is read later by the PMU
 * version checks in branches 2 and 3.
 */
package app.device

import android.util.Log
import androidx.lifecycle.Observer
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.core.DroneInfo2
import app.core.EftSeedPacket
import app.core.ListWrapper
import app.core.SensorFrame
import app.core.FirmwareInfo
import com.ixdenix.ags.ui.device.DeviceManageFragment

/**
 * The index is fixed per instance, and a value of the wrong type for it throws ClassCastException.
 */
class DeviceObserver(
    private val fragment: DeviceManageFragment,
    private val index: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                // The packet's contents are not read; its arrival alone enables item 4.
                val packet = value as EftSeedPacket
                fragment.items[4].enabled = true
                fragment.deviceAdapter.notifyItemChanged(4)
            }

            1 -> {
                val data = value as ListWrapper
                fragment.items[2].enabled = true
                // Needs a non-empty list whose first element is a SensorFrame, or the call throws.
                fragment.items[2].value = (data.items[0] as SensorFrame).label
                fragment.deviceAdapter.notifyItemChanged(2)
            }

            2 -> {
                // Null leaves item 1 disabled but skips the reset below, which only runs on an
                // explicit false.
                val connected = value as Boolean?
                fragment.items[1].enabled = connected == true
                // Visible when any of the three firmware checks passes on the stored version, or
                // false if none is stored. Example: FMU check false, PMU check true gives visible.
                fragment.items[1].visible =
                    AppState.versionState.value?.let { info ->
                        PumpUtils.checkFmuVersion(info)
                                || PumpUtils.checkPmuVersion(info, fragment.droneType.toString())
                                || PumpUtils.checkRadarVersions(info)
                    } ?: false
                fragment.items[0].visible =
                    PumpUtils.isAppUpdateNeeded(fragment.requireContext())
                fragment.deviceAdapter.notifyItemChanged(0)

                fragment.deviceAdapter.notifyItemChanged(1)

                //若断开连接，第2、4项重置为未勾选
                if (connected == false) {
                    fragment.items[2].enabled = false
                    fragment.items[4].enabled = false
                    fragment.deviceAdapter.notifyItemChanged(2)
                    fragment.deviceAdapter.notifyItemChanged(4)
                }
            }

            3 -> {
                val version = value as FirmwareInfo
                // Same three-way check as in branch 2, but on the pushed version rather than the
                // one in AppState.
                fragment.items[1].visible =
                    PumpUtils.checkFmuVersion(version)
                            || PumpUtils.checkPmuVersion(version, fragment.droneType.toString())
                            || PumpUtils.checkRadarVersions(version)
                fragment.items[1].value = version.serial
                // The minor version is widened to Long and stored in the timestamp field.
                fragment.items[1].timestamp = version.minor.toLong()
                fragment.deviceAdapter.notifyItemChanged(1)
            }

            else -> {
                val data = value as DroneInfo2
                Log.v("jdoe", "DeviceManageFragment droneType::${data.text}")
                // Any index outside 0..3 lands here.
                fragment.droneType = data.text
            }
        }
    }

}
