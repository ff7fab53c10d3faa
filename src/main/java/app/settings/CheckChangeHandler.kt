package app.settings

import android.widget.CompoundButton
import app.adapter.ViewHolder
import app.block3.BlockSelection
import com.ixdenix.ags.ui.manage.MyBlocksFragment

/**
 * Check box listener of a list row; kind picks the list: 0 the chart rows of [DroneParamRepo]
 * (shows or hides the row's chart), 1 the rows of MyBlocksFragment (selects the block).
 */
class CheckChangeHandler(
    private val owner: Any,
    private val holder: ViewHolder,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val position = holder.itemPosition()
        if (position < 0) return
        when (kind) {
            0 -> (owner as DroneParamRepo).items[position].checked = isChecked
            else -> ((owner as MyBlocksFragment).adapter.items[position] as BlockSelection).selected = isChecked
        }
    }
}
