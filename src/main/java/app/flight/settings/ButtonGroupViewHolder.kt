package app.flight.settings

import app.adapter.ViewHolder
import com.ixdenix.ags.ui.widget.ButtonGroupWithTitleView

/** Row holder of a button-group row of the flight settings list. */
class ButtonGroupViewHolder(groupView: ButtonGroupWithTitleView) : ViewHolder(groupView) {
    var groupView: ButtonGroupWithTitleView = groupView
}
