package app.sensitivity

import app.adapter.ViewHolder
import app.bridge.DispatchHolder
import com.ixdenix.ags.ui.advancedSettings.SensitivitySettingsFragment

/** Row of the sensitivity list of SensitivitySettingsFragment: its binding and the screen. */
class SensitivityHolder(
    val fragment: SensitivitySettingsFragment,
    val binding: DispatchHolder,
) : ViewHolder(binding.getView())
