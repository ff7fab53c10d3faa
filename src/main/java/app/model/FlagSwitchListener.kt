/*
 * Handles a user toggle of one of SettingsFragment's switches. Index 0 stores the new state in
 * flag1, and any other index stores it in flag0. It then sends parameter 62 again as a three-bit
 * mask that keeps the owner's other flags.
 */
package app.model

import android.widget.CompoundButton
import app.blocks.AppState

class FlagSwitchListener(
    val owner: SettingsFragment,
    val index: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when (index) {
            0 -> {
                // The change is written only when the button is null or pressed, so isChecked set
                // from code without a press sends nothing.
                if (button == null || button.isPressed()) {
                    owner.flag1 = isChecked
                    // Packs the three flags into the bitmask of parameter 62.
                    val encoded = (if (owner.flag0) 1 else 0) or
                        ((if (isChecked) 1 else 0) shl 1) or
                        ((if (owner.flag2) 1 else 0) shl 2)
                    AppState.getCurrentDroneState()?.setSpeedParams(62, encoded)
                }
            }

            else -> {
                if (button == null || button.isPressed()) {
                    owner.flag0 = isChecked
                    val encoded = ((if (owner.flag1) 1 else 0) shl 1) or
                        (if (isChecked) 1 else 0) or
                        ((if (owner.flag2) 1 else 0) shl 2)
                    AppState.getCurrentDroneState()?.setSpeedParams(62, encoded)
                }
            }
        }
    }
}
