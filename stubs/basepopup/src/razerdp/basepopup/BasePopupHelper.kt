// Stand-in for razerdp BasePopup's BasePopupHelper (the BasePopup library is not served). It holds
// only the placement settings the app's code reads and writes; BasePopupWindow applies them when
// the popup is shown.
package razerdp.basepopup

import android.view.Gravity

class BasePopupHelper {
    /** Gravity of the popup: against the anchor when one is given, else within the window. */
    var popupGravity: Int = Gravity.CENTER

    /** Horizontal offset in pixels. */
    var offsetX: Int = 0

    /** Vertical offset in pixels. */
    var offsetY: Int = 0

    /** Horizontal alignment mode against the anchor (1 = relative to anchor, 2 = beside it). */
    var horizontalGravityMode: Int = 1

    /** Vertical alignment mode against the anchor (1 = relative to anchor, 2 = beside it). */
    var verticalGravityMode: Int = 1

    /** Background view behind the popup; null means none. */
    var strictfp_: Any? = null

    /** Whether the popup fits its width to the anchor. */
    var switch_: Boolean = false

    /** Whether a tap outside the popup dismisses it. */
    var outsideDismiss: Boolean = true

    /** Whether the back key dismisses the popup. */
    var backPressEnable: Boolean = true

    /** Told when the popup closes (the library's dismiss listener, kept here as in the library). */
    var mOnDismissListener: BasePopupWindow.OnDismissListener? = null

    /** A listener the popup's owner attaches to the popup (BlockDialogTask); kept for the owner. */
    var finally_: Any? = null

    /** Set by the popup's gravity call: popupGravity was chosen on purpose. */
    var gravitySet: Boolean = false

    /** Bit set of the flags switched with setFlag. */
    var flags: Int = 0

    /** Switches one flag bit on or off. */
    fun setFlag(flag: Int, enable: Boolean): BasePopupHelper {
        flags = if (enable) flags or flag else flags and flag.inv()
        return this
    }

    fun hasFlag(flag: Int): Boolean = flags and flag != 0

    /** popupGravity under the name the upgrade popups use. */
    var gravity: Int
        get() = popupGravity
        set(value) {
            popupGravity = value
        }

    /** setFlag under the name the upgrade popups use. */
    fun setSizeMode(flag: Int, enable: Boolean): BasePopupHelper = setFlag(flag, enable)
}
