/*
 * Runs one of two zero-argument actions that keep a button group and the fragment's saved values
 * in step. The public constructor used picks the action: passing the fragment first saves, passing
 * the view first restores.
 */
package app.flight.settings

import app.blocks.AppState
import app.functions.Thunk
import com.ixdenix.ags.ui.advancedSettings.FlightSettingsFragment
import com.ixdenix.ags.ui.widget.ButtonGroupWithTitleView
import kotlin.jvm.internal.Lambda

class FlightSettingsSync private constructor(
    private val mode: Int,
    private val fragment: FlightSettingsFragment,
    private val view: ButtonGroupWithTitleView
) : Lambda<Any?>(0), Thunk {

    constructor(target: FlightSettingsFragment, view: ButtonGroupWithTitleView) : this(0, target, view)
    constructor(target: ButtonGroupWithTitleView, view: FlightSettingsFragment) : this(1, view, target)

    override fun invoke() {
        when (mode) {
            // Store the selection and forward it as setting 33
            0 -> {
                fragment.savedValues[view.id] = view.data.selected.toFloat()
                // When no drone state is current, the value is still kept in savedValues but is
                // sent nowhere.
                AppState.currentDroneState?.setParam(view.data.selected.toFloat(), 33)
            }
            // Restore the stored value into the view and refresh its row
            else -> {
                // The stored float is truncated to an index, so a saved 2.9 restores as 2.
                view.data.selected = fragment.savedValues.get(view.id).toInt()
                fragment.adapter.refreshItem(view.id)
            }
        }
    }
}
