package app.calibration

/**
 * The timed calibration dialog that the pump and sensor calibration popups extend and that
 * WeakHandler drives (step, handler, onStepTimeout, onStepError, removeDataObserver): it is
 * TimedCalibView, which the code also names InfoDialog.
 */
typealias InfoDialog = TimedCalibView
