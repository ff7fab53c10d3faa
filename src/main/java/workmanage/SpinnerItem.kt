package workmanage

/** One entry of a filter spinner: its label and the background the spinner takes when it is chosen. */
class SpinnerItem(val label: String, val backgroundRes: Int)
