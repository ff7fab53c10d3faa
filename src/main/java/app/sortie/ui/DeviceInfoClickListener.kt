/*
 * Handles clicks on the device info screen. Index 0 navigates back, and any other index navigates
 * to device control, passing the view model's query under "extra_drone_id".
 */
package app.sortie.ui

import android.view.View
import app.map.OverlayActionLambda
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.workManagement.DeviceInfoFragment

class DeviceInfoClickListener(
    private val deviceInfoFragment: DeviceInfoFragment,
    private val i: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (i) {
            0 -> deviceInfoFragment.onNavigateBack()
            else -> {
                OverlayActionLambda(deviceInfoFragment, R.id.action_deviceInfoFragment_to_deviceControlFragment,
                    arrayOf<Any?>("extra_drone_id", deviceInfoFragment.viewModel.query), 1).invoke()
            }
        }
    }
}
