/*
 * Holder rooted at contentLayout; InputListItem fills its footer with section rows.
 */
package app.eft.ui

import app.ui.binding.SimpleRowBinding2

class TextHolder2(
    val binding: SimpleRowBinding2
) : CellHolder(binding.contentLayout)
