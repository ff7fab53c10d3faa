/*
 * Holds an input row and routes its InputView events through DispatchAdapter with code 4 and this
 * holder.
 */
package app.eft.ui

import android.widget.LinearLayout
import app.core3.TypedHolder
import app.ui.adapter.DispatchAdapter
import com.ixdenix.ags.view.widget.InputView

class InputHolder(
    @JvmField val binding: TypedHolder,
) : CellHolder(binding.primary as LinearLayout) {

    lateinit var boundItem: InputItem

    init {
        (binding.secondary as InputView).setListener(DispatchAdapter(4, this))
    }
}
