package app.ui.events

import android.content.Context
import razerdp.basepopup.BasePopupWindow

/**
 * Hint box shown next to the radar button of the work map. The caller sets its layout and
 * placement before showing it; a tap outside closes it.
 */
class BoxMenuPopup(context: Context) : BasePopupWindow(context)
