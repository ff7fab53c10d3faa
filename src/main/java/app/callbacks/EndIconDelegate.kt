package app.callbacks

/**
 * An end icon that shows only while [shouldShowIcon] holds (the clear-text icon): focus changes
 * (FocusChangeHandler mode 0) update its visibility, and its show and hide animations
 * (ShowHideListener) switch the icon of [host] on and off.
 */
abstract class EndIconDelegate(@JvmField val host: EditTextHolder) : EndIconContainer() {
    abstract fun shouldShowIcon(): Boolean

    abstract fun updateIconVisibility(visible: Boolean)
}
