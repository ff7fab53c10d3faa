package app.model

import android.widget.TextView
import app.core.ScoreCalculator
import com.ixdenix.ags.view.widget.Input2View
import com.ixdenix.api.widget.ButtonGroup

/**
 * What the take-off card ([SettingsPopup]) observes. Mode 0: the drone's parameter table; the
 * four controls show parameters 44 and 22 (button groups) and 12 and 98 (number inputs), as the
 * card does when it opens. Mode 1: the card's open/closed flag (AppState.data), shown as its
 * open or closed label.
 */
class PathResult(private val popup: SettingsPopup, private val mode: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val binding = popup.binding
        when (mode) {
            0 -> {
                val table = value as ScoreCalculator? ?: return
                (binding.extraPanel as ButtonGroup).choice = table.scoreAt(44).toInt()
                (binding.thirdPanel as ButtonGroup).choice = table.scoreAt(22).toInt()
                (binding.fourthPanel as Input2View).setData(table.scoreAt(12))
                (binding.radarView as Input2View).setData(table.scoreAt(98))
            }
            else -> {
                val open = value as Boolean?
                (binding.unitText as TextView).text = if (open == true) popup.openText else popup.closeText
            }
        }
    }
}
