/*
 * Runs a tabbed settings screen. Each tab click maps to a section number, and showSection clears
 * the container, fills it with that section's view or fragment and sets the title. The last
 * section outside 7 to 11 is saved in the "settingState" preference and restored when the
 * navigator is built. pushSection keeps a back stack in history that the back button pops without
 * changing tab highlights; a tab click clears that stack.
 */
package app.settings

import android.view.View
import app.adapter.CommonHelpers
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.config.AppConfig
import app.control.CalibrationView
import app.control.ConfigPage
import app.control.PanelController
import app.control.ParamPage
import app.control.RadarChannelSection
import app.control.SettingsPopup
import app.drone.BaseActivity
import app.ui.binding.FormBinding
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.setting.setcion.Setting2Fragment

class SettingNavigator(
    val binding: FormBinding,
    val host: BaseActivity,
    fragment: Setting2Fragment
) : View.OnClickListener {
    /**
     * Its prefs hold the "settingState" key that init reads and showSection writes.
     */
    val config = AppConfig(host)
    /**
     * Back stack of sections left through pushSection; the last entry is where the back button
     * goes.
     */
    val history = ArrayList<Int>()

    /**
     * Starts at -1 so the first showSection call from init always builds a page, even when the
     * stored section is 0.
     */
    var currentSection = -1

    init {
        binding.tabGeneral.setOnClickListener(this)
        binding.tabFlight.setOnClickListener(this)
        binding.tabController.setOnClickListener(this)
        binding.tabProfile.setOnClickListener(this)
        (binding.formHolder as View).setOnClickListener(this)
        binding.tabAdvanced.setOnClickListener(this)
        binding.tabSuper.setOnClickListener(this)
        binding.tabExtra.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        binding.titleBar.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.sectionContainer.setOnClickListener(this)
        // Restores the saved section, or 0 when none is stored, and highlights its tab.
        showSection(config.prefs.getInt("settingState", 0), true)
    }

    fun showSection(section: Int, updateSelection: Boolean) {
        // The controller tab icon is refreshed on every call, even when the early return below
        // follows. Type 2 shows the smart payload icon; any other value shows the remote
        // controller icon.
        val iconResId = when ((AppState.controllerType.value as Number).toInt()) {
            2 -> R.drawable.btn_smart_payload

            else -> R.drawable.btn_remote_controller
        }
        binding.tabController.setImageResource(iconResId)
        // Choosing the section already shown does nothing more: the page is not rebuilt, and
        // history and highlights stay as they are.
        if (currentSection == section) {
            return
        }
        currentSection = section
        // Sections 7 to 11 are never saved. For example, showing 2 and then 9 leaves 2 stored, so
        // the screen reopens on 2.
        if (section != 7 && section != 8 && section != 9 && section != 10 && section != 11) {
            CommonHelpers.putIntPref(config.prefs, "settingState", section)
        }
        val container = binding.sectionContainer
        // The old page is removed first so pages never pile up in the container.
        container.removeAllViews()
        val title = binding.titleText

        // A number outside 0 to 11 leaves the container empty and the title unchanged.
        when (currentSection) {
            0 -> {
                title.text = host.getString(R.string.radar_setting)
                val section =
                    RadarChannelSection(host)
                container.addView(section.contentView)
            }

            1 -> {
                title.text = host.getString(R.string.flight_setting)

                val section =
                    SettingsPopup(host, host, this)
                container.addView(section.contentView)
            }

            2 -> {
                // The title reflects whether a remote controller is connected, but the
                // PanelController page is built either way.
                title.text =
                    if (PumpUtils.isConnected()) host.getString(R.string.remote_controller_setting) else host.getString(
                        R.string.no_remote_controller
                    )

                val section =
                    PanelController(host, this)
                container.addView(section.contentView)
            }

            3 -> {
                title.text = host.getString(R.string.sector_setting)
                val section =
                    CalibrationView(host)
                container.addView(section.contentView)
            }

            4 -> {
                title.text = host.getString(R.string.base_station_setting)

                val fragment =
                    RtkSettingsFragment(host)
                // Fragment-based sections inflate themselves into the container instead of being
                // added as a content view.
                fragment.inflateInto(container)
            }

            5 -> {
                title.text = host.getString(R.string.constant_setting)
                val section = ParamPage(host)
                section.selectedIndex = 1
                container.addView(section.contentView)
            }

            6 -> {
                title.text = host.getString(R.string.super_setting)
                val section = ConfigPage(host, host)
                container.addView(section.contentView)
            }

            7 -> {
                title.text = host.getString(R.string.fly_weight_setting)
                val fragment = WeightCalibFragment()
                fragment.inflateInto(container)
            }

            8 -> {
                title.text = host.getString(R.string.pump_setting)

                val fragment =
                    PumpFragment(host)
                fragment.inflateInto(container)
            }

            9 -> {
                title.text = host.getString(R.string.drone_update)

                val fragment =
                    DroneParamRepo()
                fragment.inflateInto(container)
            }

            10 -> {
                title.text = host.getString(R.string.flight_setting)

                val fragment = SensorSettingsFragment(0)
                fragment.inflateInto(container)
            }

            11 -> {
                title.text = host.getString(R.string.common_parameter_setting)

                val fragment = ConfigFragment(host)
                fragment.inflateInto(container)
            }
        }

        // Only calls with updateSelection true clear the back stack and reset the highlights. Back
        // and pushSection calls leave both alone, so the parent tab stays highlighted.
        if (updateSelection) {
            history.clear()
            binding.backButton.visibility = View.GONE
            binding.tabGeneral.isSelected = currentSection == 0


            // Sub-pages highlight their parent tab: 10 and 11 under flight, and 7, 8 and 9 under
            // the controller tab.
            binding.tabFlight.isSelected = currentSection == 1 ||
                    currentSection == 10 || currentSection == 11
            binding.tabController.isSelected =
                currentSection == 2 || currentSection == 8 ||
                        currentSection == 7 || currentSection == 9
            binding.tabProfile.isSelected = currentSection == 3
            (binding.formHolder as View).isSelected = currentSection == 4
            binding.tabAdvanced.isSelected = currentSection == 5

            binding.tabSuper.isSelected = currentSection == 6
        }
    }

    /**
     * Saves the current section before moving so back can return to it. For example, from 2,
     * pushing 8 and then 9 leaves history as [2, 8].
     */
    fun pushSection(section: Int) {
        history.add(currentSection)
        binding.backButton.visibility = View.VISIBLE
        showSection(section, false)
    }

    /**
     * Only the ids listed here do anything; a click on any other registered view is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.section_general ->
                showSection(0, true)

            R.id.section_flight ->
                showSection(1, true)

            R.id.section_eq_paths ->
                showSection(2, true)

            R.id.section_profile ->
                showSection(3, true)

            R.id.section_rtk ->
                showSection(4, true)

            R.id.section_advanced ->
                showSection(5, true)

            R.id.section_super -> showSection(6, true)


            // Pops the most recent section and hides the back button once the stack is empty. From
            // history [2, 8], back shows 8 and leaves [2]; the next back shows 2 and hides the
            // button. With an empty stack the click does nothing.
            R.id.section_back -> {
                if (history.isNotEmpty()) {
                    val previousSection = history.removeAt(history.size - 1)
                    if (history.isEmpty()) {
                        binding.backButton.visibility = View.GONE
                    }
                    // Passing false keeps the current tab highlight and does not clear the rest of
                    // history.
                    showSection(previousSection, false)
                }
            }
        }
    }

}
