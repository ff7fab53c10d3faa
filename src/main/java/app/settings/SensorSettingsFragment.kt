/*
 * Settings page with one switch and two numeric inputs. When its view is created it stops the
 * controller's current task, observes AppState.droneState through a DispatchingObserver and
 * registers itself on both inputs. Edits to val_2 and dist_2 are sent to the controller as
 * parameters 20 and 19; nothing is sent when there is no controller. inflateBinding builds the
 * SwitchRowBinding by hand and fails with the name of the first child view it cannot find.
 */
package app.settings

import ags.liveData.DispatchingObserver
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import app.view.ViewProvider
import app.blocks.AppState
import app.sortie.ValueChangeListener
import app.ui.binding.SwitchRowBinding
import views.ViewFinder
import com.ixdenix.ags.R
import com.ixdenix.ags.view.widget.InputView

class SensorSettingsFragment(kind: Int) : BaseFragment(kind), ValueChangeListener {
    var sensorEnabled = false

    override fun onViewCreated() {
        val controller = AppState.controller()
        // Skipped when no controller is present, but the observer and listeners are still
        // attached.
        controller?.stopTask()
        viewModelObserve(
            AppState.droneState,
            DispatchingObserver(2, this)
        )
        // getBinding() must return the SwitchRowBinding created in inflateBinding, or this cast
        // throws.
        with(getBinding() as SwitchRowBinding) {
            firstInput.setListener(this@SensorSettingsFragment)
            secondInput.setListener(this@SensorSettingsFragment)
            toggleSwitch.setOnCheckedChangeListener(Tag())
        }
    }

    /**
     * Views other than these two inputs are ignored. The value is passed to the controller as a
     * Float without change.
     */
    override fun onValueChanged(inputView: InputView, value: Float) {
        when (inputView.getId()) {
            R.id.val_2 -> {
                val controller = AppState.controller()
                if (controller != null) {
                    controller.setParam(value, 20)
                }
            }

            R.id.dist_2 -> {
                val controller = AppState.controller()
                if (controller != null) {
                    controller.setParam(value, 19)
                }
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup): ViewProvider {
        // Children are looked up in order: switch, first input, second input. missingId is
        // advanced just before each lookup, so on failure it names the view that was not found.
        // For example, a layout without val_2 yields a message naming val_2.
        val view = inflater.inflate(2131558690, group, false)
        // id of the first required child that is missing, used for the error message
        var missingId = 2131361965
        val toggleSwitch = ViewFinder.findChildViewById(view, 2131361965) as SwitchCompat?
        if (toggleSwitch != null) {
            missingId = R.id.val_2
            val firstInput = ViewFinder.findChildViewById(view, R.id.val_2) as InputView?
            if (firstInput != null) {
                missingId = R.id.dist_2
                val secondInput = ViewFinder.findChildViewById(view, R.id.dist_2) as InputView?
                if (secondInput != null) {
                    return SwitchRowBinding(view as LinearLayout, toggleSwitch, firstInput, secondInput)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Failing here means a layout without these children breaks at inflation and never returns
        // a partial binding.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
