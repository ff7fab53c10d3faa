package app.calibration

import android.view.inputmethod.EditorInfo
import android.widget.TextView

/** Helpers of the calibration overlay's rows. */
internal object BindingPanelView {
    /**
     * The IME's done action on a row's input starts that row's step, as a tap on the row's status
     * label does; other actions change nothing.
     */
    fun applyStepValue(statusView: TextView, actionId: Int) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            statusView.performClick()
        }
    }
}
