package app.calibration

/**
 * The centre (confirm) key ends a step popup's key wait as a success: the completion panel with
 * cancel and redo.
 */
fun handleConfirmKey(popup: BaseStepPopup) {
    BaseStepPopup.showCompletion(popup)
}

/**
 * The menu key ends a step popup's key wait without success: the step-5 panel, whose right button
 * closes the popup once confirm() accepts.
 */
fun handleMenuKey(popup: BaseStepPopup) {
    BaseStepPopup.showConfirmStep(popup)
}
