/*
 * Holder for a SpinnerItem. Spinner changes reach a DispatchAdapter built with code 6 and this
 * holder.
 */
package app.eft.ui

import app.ui.adapter.DispatchAdapter
import app.ui.binding.SpinnerFormBinding

class SpinnerHolder(val binding: SpinnerFormBinding) : CellHolder(binding.rootLayout) {
    var item: SpinnerItem? = null

    init {
        binding.spinnerView.setOnChangeListener(DispatchAdapter(6, this))
    }
}
