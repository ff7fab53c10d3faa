/*
 * Handles a selection in a ButtonGroup according to kind. Kind 0 stores the checked id as the
 * controller's channel type and opens the map activity for id 1. Any other kind saves the id under
 * the "openCan" preference.
 */
package app.settings

import app.adapter.CommonHelpers
import app.blocks.AppState
import app.widget.OnGroupSelectListener
import com.ixdenix.api.widget.ButtonGroup

class ButtonGroupListener(
    private val owner: ConfigFragment,
    private val kind: Int
) : OnGroupSelectListener {
    override fun onSelected(radioGroup: ButtonGroup, checkedId: Int) {
        when (kind) {
            0 -> {
                val mainSender = AppState.controller()
                // When no controller exists, the selection is ignored and the map is not opened.
                if (mainSender != null) {
                    mainSender.commandSender.channelType = checkedId.toByte()
                    if (checkedId == 1) {
                        owner.openMapActivity()
                    }
                }
            }

            else -> {
                CommonHelpers.putIntPref(owner.appConfig.prefs, "openCan", checkedId)
            }
        }
    }
}
