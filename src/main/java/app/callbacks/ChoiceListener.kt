package app.callbacks

import app.blocks.AppState
import app.drone2.OnSelectListener
import app.sortie.Input2MoveListener
import com.ixdenix.api.widget.ButtonGroup
import com.ixdenix.ags.view.widget.Input2View

/**
 * The shared listener of the take-off card's four controls (SettingsPopup); [kind] tells which
 * control reported the change, and each writes the drone parameter the card shows it from:
 * 15 the first button group (parameter 44), 16 the second (parameter 22), both integers; 17 and
 * 18 the two number inputs (parameters 12 and 98), both floats.
 */
class ChoiceListener(private val kind: Int) : OnSelectListener, Input2MoveListener {

    override fun onSelect(group: ButtonGroup, position: Int) {
        val drone = AppState.droneController() ?: return
        when (kind) {
            15 -> drone.setSpeedParams(44, position)
            16 -> drone.setSpeedParams(22, position)
        }
    }

    override fun onInput2Scroll(view: Input2View, v: Float) {
        val drone = AppState.droneController() ?: return
        when (kind) {
            17 -> drone.setParam(v, 12)
            18 -> drone.setParam(v, 98)
        }
    }
}
