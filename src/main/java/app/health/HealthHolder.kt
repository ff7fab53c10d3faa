package app.health

import androidx.fragment.app.Fragment
import app.adapter.ViewHolder
import app.ui.binding.CalibrationBinding

/** Row of the health lists: its binding, and the screen it belongs to when it has one. */
class HealthHolder(val binding: CalibrationBinding) : ViewHolder(binding.root) {

    /** The screen showing the row; set by the two-argument constructor. */
    lateinit var fragment: Fragment

    constructor(fragment: Fragment, binding: CalibrationBinding) : this(binding) {
        this.fragment = fragment
    }
}
