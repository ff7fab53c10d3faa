/*
 * Shows a confirmation popup that the user cannot dismiss, for a channel index picked from a list.
 * Confirming runs an ItemClickHandler built with that index, code 3 and the owning section.
 * Cancelling runs RockerResetAction on the same section with mode 1.
 */
package app.control

import app.functions.PairAction
import app.popup.PopupConfig
import app.ui.events.ItemClickHandler
import com.ixdenix.ags.R

/**
 * Asks for confirmation before applying the channel index chosen in a SpinnerView.
 */
class ChannelDialogAction(
    private val owner: RadarChannelSection
) : PairAction {
    override operator fun invoke(i: Any, selectedIndex: Any): Any {
        val idx = (selectedIndex as Number).toInt()
        app.adapter.CommonHelpers.launchTask(
            owner.context,
            PopupConfig().apply {
                // This empty title is replaced below by the confirm string, so only the later
                // assignment is shown.
                title = ""
                showCancel = true
                buttonBackground = R.drawable.selector_gradient10
                buttonTextColor = R.color.main_color
                showDivider = true
                cancelable = false
                title = owner.context.getString(R.string.dialog_confirm)
                confirmCallback = ItemClickHandler(idx, 3, owner)
                cancelCallback = RockerResetAction(owner, 1)
            }
        )
        return Unit
    }
}
