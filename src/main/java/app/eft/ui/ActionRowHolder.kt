/*
 * Row holder that keeps its LinkItem and sends clicks on the binding's helper layout to a
 * ClickListener built with code 25 and this holder.
 */
package app.eft.ui

import android.widget.LinearLayout
import app.block.NativeBridge
import app.callbacks.ClickListener

class ActionRowHolder(@JvmField val binding: NativeBridge) : CellHolder(binding.source as LinearLayout) {
    var item: LinkItem? = null
    init {
        (binding.helper as LinearLayout).setOnClickListener(ClickListener(25, this))
    }
}
