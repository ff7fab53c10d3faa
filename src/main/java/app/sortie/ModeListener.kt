package app.sortie

import app.drone2.OnSelectListener
import com.ixdenix.api.widget.ButtonGroup

/**
 * Told the mode picked in a ButtonGroup of modes. It is the group's select listener (an
 * OnSelectListener): the group's onSelect reaches onModeChanged.
 */
interface ModeListener : OnSelectListener {
    fun onModeChanged(group: ButtonGroup, newMode: Int)

    override fun onSelect(group: ButtonGroup, position: Int) = onModeChanged(group, position)
}
