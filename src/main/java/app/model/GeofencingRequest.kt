package app.model

import com.ixdenix.ags.ui.widget.slide.SlideToggleView

/**
 * The take-off card's slide: once slid to the end, the action the card was opened for
 * ([SettingsPopup.onDismiss]) runs and the card closes.
 */
class GeofencingRequest(private val popup: SettingsPopup) : SlideToggleView.OnSlideToggleListener {
    override fun onSlideToggled(view: SlideToggleView) {
        popup.onDismiss?.invoke()
        popup.dismiss()
    }
}
