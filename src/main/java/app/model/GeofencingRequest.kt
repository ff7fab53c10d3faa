package app.model

import com.ixdenix.ags.ui.widget.slide.SlideToggleView

/**
 * The take-off card's slide: once slid to the end, the action the card was opened for runs (the
 * route page hands it as [SettingsPopup.onDismiss], the A/B page as [SettingsPopup.callback]) and
 * the card closes.
 */
class GeofencingRequest(private val popup: SettingsPopup) : SlideToggleView.OnSlideToggleListener {
    override fun onSlideToggled(view: SlideToggleView) {
        popup.onDismiss?.invoke()
        popup.callback?.invoke()
        popup.dismiss()
    }
}
