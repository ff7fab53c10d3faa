package v4

import app.drone2.OnSelectListener
import com.ixdenix.api.widget.ButtonGroup

/**
 * Told the value checked in a ButtonGroup. It is the group's select listener (an
 * OnSelectListener): the group's onSelect reaches onCheckedChanged.
 */
interface CheckListener : OnSelectListener {
    fun onCheckedChanged(button: ButtonGroup, checkedId: Int)

    override fun onSelect(group: ButtonGroup, position: Int) = onCheckedChanged(group, position)
}
