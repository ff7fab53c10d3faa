/*
 * Holds a list row whose firstText clicks go to ClickListener with code 24 and this holder.
 */
package app.eft.ui

import app.callbacks.ClickListener
import app.ui.binding.ListRowBinding

class ButtonHolder(
    @JvmField val binding: ListRowBinding,
) : CellHolder(binding.rowLayout) {

    lateinit var boundItem: TextPairItem

    init {
        binding.firstText.setOnClickListener(ClickListener(24, this))
    }
}
