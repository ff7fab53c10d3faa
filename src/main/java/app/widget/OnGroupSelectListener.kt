package app.widget

import app.drone2.OnSelectListener
import com.ixdenix.api.widget.ButtonGroup

/**
 * Told the value selected in a ButtonGroup. It is the group's select listener (an
 * OnSelectListener): the group's onSelect reaches onSelected.
 */
interface OnGroupSelectListener : OnSelectListener {
    fun onSelected(radioGroup: ButtonGroup, checkedId: Int)

    override fun onSelect(group: ButtonGroup, position: Int) = onSelected(group, position)
}
