package v4

/**
 * Listener of a CircularSlider (setOnSliderChangeListener): the slider hands each new angle to the
 * plan screen, casting the listener back to its PlanInputListener.
 */
interface OnSliderChangeListener
