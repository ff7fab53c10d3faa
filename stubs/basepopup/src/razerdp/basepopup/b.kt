// Stand-in for razerdp BasePopup's BasePopupWindow.OnDismissListener (kept under its shrunk name
// b, as the app's code imports it; the BasePopup library is not served).
package razerdp.basepopup

import android.widget.PopupWindow

abstract class b : PopupWindow.OnDismissListener {
    /** Asked before the popup closes; false keeps it open. */
    open fun onBeforeDismiss(): Boolean = true
}
