/*
 * Shows a device info page whose row list stays empty: loading it only sets the header text, and
 * selecting or acting on a row does nothing.
 */
package com.ixdenix.ags.ui.device

import android.widget.TextView
import com.ixdenix.ags.R

class BatteryFragment : DeviceInfoFragment() {

    private val items = mutableListOf<Any>()

    override fun getDeviceItems(): List<*> {
        (binding!!.extra as TextView).text = getString(R.string.app_version)
        return items
    }

    override fun onItemSelected(position: Int) {

    }

    override fun onItemAction(position: Int) {

    }

}
