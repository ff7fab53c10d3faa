/*
 * Hosts the device-check screens and switches between them through a tab group. onCreate reads the
 * saved tab type from preferences, fills EFTButtonGroup with the tab titles and the ids 1 to 4,
 * and disables children 1 to 3 so that only the first child can be pressed. A selection reaches
 * onButtonSelected, which swaps the fragment shown in navigation_host, and a tap on the extra
 * image closes the activity.
 */
package com.ixdenix.ags.ui.checkDevice

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.block.NativeBridge
import app.drone.BaseActivity
import app.drone2.ButtonGroupListener
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.EFTButtonGroup
import app.config.AppConfig

class DeviceCheckActivity : BaseActivity(), View.OnClickListener,ButtonGroupListener {
    private lateinit var binding: NativeBridge
    private lateinit var config: AppConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.config = AppConfig(this)
        this.binding = NativeBridge.inflate(layoutInflater)
        this.setContentView(binding.root)
        // Defaults to 1 when the preference was never written, and is passed to setItems as the
        // initially selected value.
        val type = this.config.prefs.getInt("deviceCheckType", 1)
        (this.binding.helper as EFTButtonGroup).setItems(
            type, resources.getStringArray(R.array.device_check_tab_items),
            intArrayOf(1, 2, 3, 4)
        )
        (this.binding.extra as ImageView).setOnClickListener(this)
        (this.binding.helper as EFTButtonGroup).setOnSelectListener(this)
        (this.binding.helper as EFTButtonGroup).getChildAt(1).isEnabled = false
        (this.binding.helper as EFTButtonGroup).getChildAt(2).isEnabled = false
        (this.binding.helper as EFTButtonGroup).getChildAt(3).isEnabled = false
    }

    override fun onClick(v: View?) {
        // Only the extra image is given this listener, so a tap on it is the only click that ends
        // the activity.
        if (v == this.binding.extra) {
            finish()
        }
    }

    override fun onButtonSelected(
        group: EFTButtonGroup,
        idx: Int
    ) {
        // Selections from any group other than setting_box are ignored.
        val id = group.id
        if(id == R.id.setting_box) {
            // The values 1 to 4 match the ids passed to setItems, mapping to spraying, seeding,
            // radar and power; any other value leaves the current fragment in place.
            when(idx) {
                1 -> {
                    this.replaceFragment(R.id.navigation_host, R.id.check_spraying)
                }
                2 -> {
                    this.replaceFragment(R.id.navigation_host, R.id.check_seeding)
                }
                3 -> {
                    this.replaceFragment(R.id.navigation_host, R.id.check_radar)
                }
                4 -> {
                    this.replaceFragment(R.id.navigation_host, R.id.check_power)
                }
            }
        }
    }
}
