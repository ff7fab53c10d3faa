/*
 * Holder for a simple row, rooted at the binding's contentLayout.
 */
package app.eft.ui

import app.ui.binding.SimpleRowBinding2

class SimpleHolder(
    @JvmField val binding: SimpleRowBinding2
) : CellHolder(binding.contentLayout)
