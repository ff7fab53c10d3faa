package app.callbacks

import android.widget.AutoCompleteTextView

/**
 * Tells its observers whether the drop-down of [radio] is showing (AuthRetryTask kind 1 passes
 * the current state on); [lastPopupShowing] is the value last passed on.
 */
class MaskObserver(@JvmField val radio: AutoCompleteTextView) : ObservationHandler() {
    @JvmField
    var lastPopupShowing = false
}
