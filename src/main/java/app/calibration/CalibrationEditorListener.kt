/*
 * Passes an editor action from one calibration input to the matching status row of the owning
 * fragment, chosen by the listenerType given at construction.
 */
package app.calibration

import android.widget.TextView
import app.drone2.EditTextStatusListener
import app.ui.InputContentUtils
import com.ixdenix.ags.ui.widget.HideStatusEditText

/** Custom editor action listener. */
internal class CalibrationEditorListener(
    private val owner: CalibrationFragment,
    private val listenerType: Int
) : EditTextStatusListener {
    override fun onStatusChanged(
        source: HideStatusEditText,
        view: TextView,
        status: Int
    ) {
        // Types 1 to 3 pick the first three rows; any other value falls to valueFour, including
        // the 0 that the fragment passes for its fourth input.
        when (listenerType) {
            1 -> {
                // Only the first input hides the keyboard, and only when a helper is found for the
                // root view.
                val imm = InputContentUtils.helperFor(owner.binding.rootView)
                if (imm != null) {
                    imm.hide()
                }
                BindingPanelView.applyStepValue(owner.binding.valueOne, status)
            }
            2 -> {
                BindingPanelView.applyStepValue(owner.binding.valueTwo, status)
            }
            3 -> {
                BindingPanelView.applyStepValue(owner.binding.valueThree, status)
            }
            else -> {
                BindingPanelView.applyStepValue(owner.binding.valueFour, status)
            }
        }
    }
}
