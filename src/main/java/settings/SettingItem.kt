package settings

import app.drone2.ChoiceSpec
import app.drone2.StyleSpec

/**
 * One row of the flight settings list: [id] is its position in the list and becomes its view's
 * id; [viewType] 1 shows [choice] as a button group, 2 shows [style] as a number editor.
 */
class SettingItem(val id: Int, val viewType: Int) {
    var choice: ChoiceSpec? = null
    var style: StyleSpec? = null
}
