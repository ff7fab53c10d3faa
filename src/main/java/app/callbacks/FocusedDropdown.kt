package app.callbacks

/**
 * The drop-down end icon of an input field: [focused] follows the field's focus (FocusChangeHandler
 * mode 1), [refreshState] updates the icon from it, and [setPopupShowing] opens or closes the list;
 * [popupRequested] marks a pending request to open it.
 */
abstract class FocusedDropdown : EndIconContainer() {
    @JvmField
    var focused = false

    @JvmField
    var popupRequested = false

    abstract fun refreshState()

    abstract fun setPopupShowing(showing: Boolean)
}
