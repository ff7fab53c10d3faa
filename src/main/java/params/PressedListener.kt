package params

/**
 * Listener of a calibration button group (CalibButtonGroup.setOnPressedListener): the group casts
 * it back to the adapter that set it (DispatchAdapter of a CalibrationHolder) and reports each
 * press to that holder's item.
 */
interface PressedListener
