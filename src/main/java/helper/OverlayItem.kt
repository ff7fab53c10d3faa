package helper

/**
 * One entry of the block list's job-type spinner (BlocksFragment): the text shown in the spinner
 * and the background drawable the spinner takes while the entry is selected.
 */
class OverlayItem(val label: String, val res: Int)
